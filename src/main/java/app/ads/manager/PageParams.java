package app.ads.manager;

/** The ad source a platform starts with; its title is the ad SDK's app key. */
public interface PageParams {
    String getTitle();
}
