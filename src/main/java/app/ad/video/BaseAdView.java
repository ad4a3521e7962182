/*
 * Holds the content of one ad (text, images, urls, tags and arbitrary data) together with an ad
 * slot controller and optional layout and render callbacks. layoutAd and renderAd first hand their
 * arguments to the matching callback if one is set. Then, when a controller is present and its ad
 * type is not -1, they send it one request, chosen by whether it is a video ad, and commit that
 * request. release tears the object down: it clears and destroys the controller, recycles the
 * cover bitmap and drops most references, so it should be the last call made on an instance.
 */
package app.ad.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.video.log.Logger2;
import app.ads.manager.AdSlot;
import app.core.core.video.video.ByteDecoder;
import app.core.core.video.video.StringDecoder;

public class BaseAdView {

    /**
     * Owned by this object: release recycles it unless it is already recycled, so a bitmap still
     * used elsewhere should not be set here.
     */
    public Bitmap cover;
    public Bitmap icon;
    public String title;
    public String description;
    public String name;
    public  String subtitle;
    public Object data;
    /**
     * Starts as an empty list; release clears it and sets it to null, after which getTags returns
     * null.
     */
    public List<String> tags = new ArrayList<>();
    public String videoUrl;
    public String imageUrl;
    public AdItem adItem;
    public HttpResponse layoutListener;
    public AdConfig builder;
    public VideoAdListener holder;
    public AdSlot controller;
    public View contentView;
    public AdManager2 holderLayoutListener;

    public BaseAdView(){}

    /**
     * Only the controller is kept; the context argument is not stored.
     */
    public BaseAdView(Context ctx, AdSlot controller){
        this.controller = controller;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
    public void layoutAd(ViewGroup root, List<View> clickableViews, FrameLayout.LayoutParams params) {
        // Read into a local once, so the null check and the call use the same listener even if the
        // field is reassigned in between.
        HttpResponse l = layoutListener;
        if (l != null) {
            l.onLayout(root,clickableViews,params);
        }
        // A null controller or an ad type of -1 skips both the request and the commit; the
        // listener above is called in either case.
        if (controller !=null&& controller.getAdType()!=-1){
            if (controller.isVideoAd()){
                controller.requestAd(ByteDecoder.decode(new byte[]{},8),ByteDecoder.decode(new byte[]{},60));
            }else {
                controller.requestAd(StringDecoder.decode(new byte[]{},20),ByteDecoder.decode(new byte[]{},208));
            }
            // On each path commit follows exactly one requestAd call.
            controller.commit();
        }
    }

    public String getDescription() {
        return description;
    }

    public void renderAd(final AdViewHolder holder, List<View> clickableViews,  FrameLayout.LayoutParams params) {
        // Follows the same pattern as layoutAd, but with the render listener, which
        // VideoAdView.setHolderLayoutListener assigns.
        AdManager2 l = holderLayoutListener;
        if (l != null) {
            l.onRender(holder, clickableViews, params);
        }
        // Uses the same gate as layoutAd: with no controller or an ad type of -1, no request or
        // commit is made.
        if (controller !=null&& controller.getAdType()!=-1){
            if (controller.isVideoAd()){
                controller.requestAd(ByteDecoder.decode(new byte[]{},187),StringDecoder.decode(new byte[]{},244));
            }else {
                controller.requestAd(ByteDecoder.decode(new byte[]{},248),StringDecoder.decode(new byte[]{},39));
            }
            controller.commit();
        }


    }

    public void setBuilder(AdConfig builder) {
        this.builder = builder;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public View getView() {
        return contentView;
    }

    public AdSlot getController() {

        return controller;
    }

    public interface HttpResponse {
        void onLayout(ViewGroup root, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    public interface AdManager2 {
        void onRender(final AdViewHolder holder, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    public void layoutAd2(ViewGroup root, List<View> clickableViews, ViewGroup.LayoutParams params) {
        // The cast throws ClassCastException unless params is a FrameLayout.LayoutParams or a
        // subclass; null passes the cast and reaches layoutAd as null.
        layoutAd(root,clickableViews, (FrameLayout.LayoutParams) params);
    }

    public interface AdConfig {
    }

    public Bitmap getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public void release(){
        // clear runs before the bitmap and references are dropped, and destroy runs near the end;
        // the controller reference itself is kept, so getController still returns it afterwards.
        if (controller != null) {
            controller.clear();
        }
        Logger2.log(ByteDecoder.decode(new byte[]{},203), StringDecoder.decode(new byte[]{},191));
        // Skips recycle when the bitmap was already recycled elsewhere; the field is nulled either
        // way.
        if (this.cover != null && !this.cover.isRecycled()) {
            this.cover.recycle();
        }
        this.cover = null;
        this.icon = null;
        if (this.data != null) {
            this.data = null;
        }
        // The null check lets a second release get past this step, since the first call leaves
        // tags null.
        if (this.tags != null) {
            this.tags.clear();
            this.tags = null;
        }
        if (this.adItem != null) {
            this.adItem = null;
        }
        if (this.layoutListener != null) {
            this.layoutListener = null;
        }
        if (this.builder != null) {
            this.builder = null;
        }

        if (this.holder != null) {
            this.holder = null;
        }
        if (controller != null) {
            controller.destroy();
        }
        if (this.contentView != null) {
            this.contentView = null;
        }
    }

    public interface AdItem {

    }

    public interface VideoAdListener {
        void onVideoAdContinuePlay(); // 广告继续播放


        void onVideoLoad();

        void onVideoAdStartPlay(); // 开始播放广告

        void onVideoAdPaused();  // 广告暂停

        void onVideoAdComplete(); // 广告已完成


        void onVideoAdError(int what, String e);

    }
}
