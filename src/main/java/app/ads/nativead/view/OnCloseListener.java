package app.ads.nativead.view;

/** Told when a closable ad view closes. */
public interface OnCloseListener {
}
