/*
 * Forwards ad-slot calls (load, open, close, timeout clearing) and splash opening to the shared
 * AdManager singleton, adding reporting-base hooks around them. init and onPause call the base
 * class and then log. onDestroy destroys the manager before the base teardown. loadAdSource also
 * reads a remote config value into the static isAcBackOpen flag.
 */
package com.ads.splash;

import android.app.Activity;

import com.config.RemoteConfig;

import adcore.ad.base.util.log.Logger2;
import adcore.ad.platform.adapter.AdPageBinder;
import adcore.ad.platform.adapter.AdReporter;
import app.ads.manager.AdSlot;
import app.ads.manager.AppContextProvider;
import app.ads.manager.PageParams;
import adcore.common.base.text.codec.ByteDecoder;
import adcore.common.base.text.codec.PlaceholderHolder;
import adcore.splash.manager.AdManager;

public class SplashAdAdapter extends AdReporter {

    public static final String TAG = PlaceholderHolder.decode(new byte[]{}, 169);
    public static final String adapterName = PlaceholderHolder.decode(new byte[]{}, 74);
    /**
     * Static, so every adapter instance shares one value; it stays false until loadAdSource runs
     * and is overwritten on each call.
     */
    public static boolean isAcBackOpen = false;

    @Override
    public void clearTimeOutAd(AdSlot adSlot) {
        AdManager.getInstance().clearTimeOut(adSlot);
    }

    /**
     * Left empty, so checking a slot does nothing here.
     */
    @Override
    public void checkAD(AdSlot adSlot) {

    }

    @Override
    public void closeAD(AdSlot adSlot) {
        AdManager.getInstance().close(adSlot);
    }

    @Override
    public boolean init(Activity context) {
        super.init(context);
        Logger2.log(ByteDecoder.decode(new byte[]{}, 167), ByteDecoder.decode(new byte[]{}, 139));
        return true;
    }

    @Override
    public void loadAD(AdSlot adSlot) {
        AdManager.getInstance().load(adSlot);
    }

    @Override
    public void loadAdSource(PageParams pageParams) {
        AdManager.getInstance().loadSource(pageParams.getTitle());
        String status = RemoteConfig.fetchConfig(ByteDecoder.decode(new byte[]{}, 209));
        // True only on an exact match; equals is called on the fetched value.
        isAcBackOpen = status.equals(PlaceholderHolder.decode(new byte[]{}, 243));
    }

    @Override
    public void onDestroy() {
        // Destroys the manager with the application context, not the activity, before the base
        // class cleanup runs.
        AdManager.getInstance().destroy(AppContextProvider.getInstance().getContext());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logEvent(ByteDecoder.decode(new byte[]{}, 45), ByteDecoder.decode(new byte[]{}, 172));
    }

    @Override
    public void openAD(AdSlot adSlot, AdPageBinder adPageBinder) {
        AdManager.getInstance().open(adSlot, adPageBinder);
    }

    @Override
    public void openSplash(String activity, String rootView, String skipView, String pAdCloseActivity) {
        AdManager.getInstance().openSplash(activity, rootView, skipView, pAdCloseActivity);
    }

    public void openSplash(AdSlot adSlot, String pAdCloseActivity) {
        AdManager.getInstance().openSplash(adSlot, pAdCloseActivity);
    }

    @Override
    public String getName() {
        return ByteDecoder.decode(new byte[]{}, 36);
    }
}
