package app.ads.nativead.data;

/** A native ad's data, as a closable ad view is handed it. */
public class AdItem {
}
