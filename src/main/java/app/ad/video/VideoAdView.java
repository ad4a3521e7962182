/*
 * Extends the base ad with setters that fill its content fields and attach the layout and render
 * callbacks that layoutAd and renderAd invoke. The overridden getters return the same fields as
 * the base versions, and getController2 returns the same controller as getController. It adds one
 * field of its own, an icon url.
 */
package app.ad.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import app.ads.manager.AdSlot;

public class VideoAdView extends BaseAdView{

    public String iconUrl;

    public VideoAdView(Context ctx, AdSlot controller){
        super(ctx,controller);
    }




    /**
     * renderAd calls the listener set here before contacting the controller; passing null turns
     * that call off.
     */
    public void setHolderLayoutListener(AdManager2 listener) {
        holderLayoutListener = listener;
    }



    @Override
    public String getName() {
        return name;
    }



    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }


    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /** The listener the ad's download button reports to. */
    public void setListener(AdItem listener) {
        // Stored as adItem, which release sets to null.
        this.adItem = listener;
    }

    public void setLayoutListener(HttpResponse layoutListener) {
        // Stored as the callback that layoutAd, and layoutAd2 through it, invoke; null disables
        // it.
        this.layoutListener = layoutListener;
    }



    public String getIconUrl() {
        return iconUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }



    public void setTitle(String title) {
        this.title = title;
    }

    public VideoAdListener getHolder() {
        return holder;
    }

    public void setData(Object data) {
        this.data = data;
    }



    @Override
    public View getView() {
        return contentView;
    }

    public void addTags(List<String> tagList) {
        // Appends to the existing list rather than replacing it, so repeated calls accumulate
        // duplicates. After release the list is null and this throws NullPointerException, as it
        // also does for a null tagList.
        this.tags.addAll(tagList);
    }



    public void setDescription(String description) {
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public void setContentView(View customView) {
        this.contentView = customView;
    }

    public AdSlot getController2() {
        return controller;
    }

    public void setName(String name) {
        this.name = name;
    }


}
