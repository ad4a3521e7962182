package app.fetch.task;

/** Told when a FetchTask stops. */
public interface Callback {

    void onEvent();
}
