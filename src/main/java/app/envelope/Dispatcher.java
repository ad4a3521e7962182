package app.envelope;

import app.crash.sdk.bridge.callback.listener.markers.PlaceholderHolder;

public class Dispatcher {
    public static Dispatcher instance;

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                instance = new Dispatcher();
            }
        }
        return instance;
    }

    public void dispatch(PlaceholderHolder holder) {
        Envelope envelope = (Envelope) holder;
    }
}
