package app.idcard.util.check;

/** Told once the startup tasks have finished. */
public interface AdAdapter {

    void onFinish();
}
