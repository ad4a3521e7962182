/*
 * Close callback; BaseAdView invokes onClose from destroy(1).
 */
package app.ad.video;

/**
 * 广告关闭监听
 */
public interface HttpResponse {

    void onClose();

}
