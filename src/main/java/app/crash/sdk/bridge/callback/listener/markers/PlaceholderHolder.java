package app.crash.sdk.bridge.callback.listener.markers;

/** Marks a value that Dispatcher hands on. */
public interface PlaceholderHolder {
}
