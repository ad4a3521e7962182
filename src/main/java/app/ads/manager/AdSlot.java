package app.ads.manager;

public class AdSlot {
    /** The full-screen height (px) a task's image is compared with. */
    public static final int TARGET_HEIGHT = 1920;
}
