package app.core.api;

/** Told when a social agent has answered; the store holds its answer, or is null when none came. */
public interface ConfigCallback {
    void onComplete(ConfigStore configStore);
}
