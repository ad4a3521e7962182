package app.ads.splash.splash.core;

/** The game, as it lets ads start: whether it is ready for them, and the source it starts them with. */
public interface StatusListener {
    boolean isReady();

    String getSource();
}
