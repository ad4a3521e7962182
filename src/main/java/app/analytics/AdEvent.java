package app.analytics;

/** An item that follows the game's screen: told when it pauses, resumes, ends or comes to the front. */
public interface AdEvent {
    void pause();

    void resume();

    void destroy();

    void onActivity();
}
