package com.r.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.gnoibl.DeviceInfo;
import com.f.j.BaseAdUnit;
import com.launcher.PayLauncher;
import com.talmetec.dispatch.AnalyticsDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.common.text.codec.strings.ByteDecoder;
import app.common.text.codec.strings.StringDecoder;
import app.sdk.base.config.bootstrap.Logger2;
import app.config.bootstrap.PrefsStore;
import ad.lifecycle.AppContext;
import app.sdk.pay.order.AdCallback2;
import app.pay.order.OrderPayManager;
import app.pay.order.JniHost;
import sdk.core.ui.dialog.PlaceholderHolder;

public class OrderPayAdUnit extends BaseAdUnit {


    public static final int TYPE_ORDER = 13;
    public static final int SUBTYPE_ORDER = 2;
    public static final String DEFAULT_TITLE = null;

    public final boolean preloadOrder(PlaceholderHolder dialog, JniHost settings) {
        BaseAdUnit ad = AdCallback2.getInstance().getAd(10);
        boolean isAdLoaded = ad != null && ad.isLoaded();
        if (isAdLoaded) {
            ad.setResultListener(new ResultListener() {
                @Override
                public void onResult(JniHost bag) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            });
            HashMap<String, String> hashMap = JniHost.createDefaults(settings);
            JniHost settingsBag = new JniHost(hashMap);
            settingsBag.setIndex(2);
            settingsBag.setFlags(10);
            dialog.setTrackerListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    Integer limit = settingsBag.getSize();
                    map.put(StringDecoder.decode(new byte[]{}, 15), limit);
                    Integer count = settingsBag.getCount();
                    map.put(ByteDecoder.decode(new byte[]{}, 118), count);
                    String title = settings.getTitle();
                    map.put(ByteDecoder.decode(new byte[]{}, 133), title);
                    Integer weight = settingsBag.getRank();
                    map.put(ByteDecoder.decode(new byte[]{}, 159), weight);
                    String description = settingsBag.getAuthor();
                    map.put(ByteDecoder.decode(new byte[]{}, 9), description);
                    String caption = settingsBag.getCaption();
                    map.put(StringDecoder.decode(new byte[]{}, 110), caption);
                    HashMap<String, String> source = settingsBag.getExtras();
                    if (source != null && !source.isEmpty()) {
                        Set<String> keys = source.keySet();
                        for (String key : keys) {
                            map.put(key, source.get(key));
                        }
                    }
                    OrderPayManager.getInstance().orderPay(map);
                    HashMap<String, String> hashMap = OrderPayManager.getInstance().getOrderTempInfo();
                    if (hashMap != null && !hashMap.isEmpty()) {
                        HashMap<String, Object> hashMap1 = new HashMap<>();
                        String pkg = DeviceInfo.getPackageDir();
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 252), pkg);
                        String device = DeviceInfo.getDeviceName();
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 34), device);
                        Object firstInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 15));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 74), firstInfo);
                        Object secondInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 35));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 123), secondInfo);
                        Object thirdInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 69));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 166), thirdInfo);
                        Object fourthInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 127));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 132), fourthInfo);
                        Object fifthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 75));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 131), fifthInfo);
                        String channelCode = String.valueOf(10);
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 182), channelCode);
                        String extraInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 23));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                Map<String, ?> extraMap = PrefsStore.parseStringMap(extraInfo);
                                hashMap1.putAll(extraMap);
                            } catch (Exception e) {
                                String errMsg = ByteDecoder.decode(new byte[]{}, 94) + e.toString();
                                Logger2.log(ByteDecoder.decode(new byte[]{}, 203), errMsg);
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), ByteDecoder.decode(new byte[]{}, 6), hashMap1);
                    }
                }

            });
            return true;
        }
        return false;
    }

    @Override
    public int getPayType() {
        return TYPE_ORDER;
    }

    @Override
    public int getPayChannel() {
        return SUBTYPE_ORDER;
    }

    @Override
    public boolean show(Context context) {
        if (isLoaded()) {
            return true;
        }
        if (isReady(context)) {
            AdCallback2.getInstance().register(this);
            requestAd();
            return true;
        }
        return false;
    }

    @Override
    public String getPlacement() {
        return ByteDecoder.decode(new byte[]{}, 167);
    }

    @Override
    public void showAd(Activity activity, JniHost settingsBag) {
        if (!isLoaded()) {
            settingsBag.setStatus(-2);
            handleResult(settingsBag);
            return;
        }
        PlaceholderHolder dialog = createPayDialog(settingsBag);
        boolean hasCoupon = preloadCoupon(dialog, settingsBag);
        boolean hasOrder = preloadOrder(dialog, settingsBag);
        if (hasCoupon && hasOrder) {
            dialog.show();
            HashMap<String, String> hashMap = OrderPayManager.getInstance().getOrderTempInfo();
            if (hashMap != null && !hashMap.isEmpty()) {
                HashMap<String, Object> hashMap1 = new HashMap<>();
                String pkg = DeviceInfo.getPackageDir();
                hashMap1.put(StringDecoder.decode(new byte[]{}, 180), pkg);
                String device = DeviceInfo.getDeviceName();
                hashMap1.put(StringDecoder.decode(new byte[]{}, 105), device);
                Object firstInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 179));
                hashMap1.put(ByteDecoder.decode(new byte[]{}, 204), firstInfo);
                Object secondInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 161));
                hashMap1.put(StringDecoder.decode(new byte[]{}, 111), secondInfo);
                Object thirdInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 192));
                hashMap1.put(StringDecoder.decode(new byte[]{}, 142), thirdInfo);
                Object fourthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 159));
                hashMap1.put(ByteDecoder.decode(new byte[]{}, 50), fourthInfo);
                Object fifthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 63));
                hashMap1.put(ByteDecoder.decode(new byte[]{}, 63), fifthInfo);
                String extraInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 64));
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        Map<String, ?> extraMap = PrefsStore.parseStringMap(extraInfo);
                        hashMap1.putAll(extraMap);
                    } catch (Exception e) {
                        String errMsg = StringDecoder.decode(new byte[]{}, 254) + e.toString();
                        Logger2.log(ByteDecoder.decode(new byte[]{}, 34), errMsg);
                    }
                }
                AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 135), hashMap1);
            }
        } else if(hasCoupon || hasOrder) {
            PayLauncher.launch(settingsBag.getSize(), settingsBag.getCount(), !hasCoupon ? 10 : 11, settingsBag.getAuthor(), settingsBag.getCaption());
        }
    }

    public final PlaceholderHolder createPayDialog(JniHost bag) {
        PlaceholderHolder dialog = new PlaceholderHolder(AppContext.getInstance().getContext(), bag.getCount(), bag.getTitle());
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder.decode(new byte[]{}, 194));
        if (dialog.getWindow() == null) {
            return null;
        }
        Window window = dialog.getWindow();
        Resources resources = AppContext.getInstance().getContext().getResources();
        String pkg = DeviceInfo.getAppPackageName();
        ImageButton button = window.findViewById(resources.getIdentifier(ByteDecoder.decode(new byte[]{}, 191), ByteDecoder.decode(new byte[]{}, 109), pkg));
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = OrderPayManager.getInstance().getOrderTempInfo();
                    if (hashMap != null && !hashMap.isEmpty()) {
                        HashMap<String, Object> hashMap1 = new HashMap<>();
                        String pkg = DeviceInfo.getPackageDir();
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 104), pkg);
                        String device = DeviceInfo.getDeviceName();
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 120), device);
                        Object firstInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 156));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 125), firstInfo);
                        Object secondInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 66));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 91), secondInfo);
                        Object thirdInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 139));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 101), thirdInfo);
                        Object fourthInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 154));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 66), fourthInfo);
                        Object fifthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 146));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 227), fifthInfo);
                        Object sixthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 214));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 20), sixthInfo);
                        String extraInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 86));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                Map<String, ?> extraMap = PrefsStore.parseStringMap(extraInfo);
                                hashMap1.putAll(extraMap);
                            } catch (Exception e) {
                                String errMsg = StringDecoder.decode(new byte[]{}, 246) + e.toString();
                                Logger2.log(ByteDecoder.decode(new byte[]{}, 53), errMsg);
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), ByteDecoder.decode(new byte[]{}, 73), hashMap1);
                    }
                    bag.setStatus(2);
                    handleResult(bag);
                    dialog.dismiss();
                }

            });
        } else {
            window = dialog.getWindow();
            resources = AppContext.getInstance().getContext().getResources();
            pkg = DeviceInfo.getAppPackageName();
            ImageView imageView = window.findViewById(resources.getIdentifier(StringDecoder.decode(new byte[]{}, 221), StringDecoder.decode(new byte[]{}, 227), pkg));
            Logger2.logEvent(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 9));
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Logger2.logEvent(StringDecoder.decode(new byte[]{}, 115), ByteDecoder.decode(new byte[]{}, 119));
                        HashMap<String, String> adMap = OrderPayManager.getInstance().getOrderTempInfo();
                        if (adMap != null && !adMap.isEmpty()) {
                            HashMap<String, Object> loggerMap = new HashMap<>();
                            String pkg = DeviceInfo.getPackageDir();
                            loggerMap.put(StringDecoder.decode(new byte[]{}, 66), pkg);
                            String device = DeviceInfo.getDeviceName();
                            loggerMap.put(ByteDecoder.decode(new byte[]{}, 41), device);
                            Object firstInfo = adMap.get(StringDecoder.decode(new byte[]{}, 99));
                            loggerMap.put(StringDecoder.decode(new byte[]{}, 165), firstInfo);
                            Object secondInfo = adMap.get(StringDecoder.decode(new byte[]{}, 168));
                            loggerMap.put(StringDecoder.decode(new byte[]{}, 137), secondInfo);
                            Object thirdInfo = adMap.get(ByteDecoder.decode(new byte[]{}, 144));
                            loggerMap.put(ByteDecoder.decode(new byte[]{}, 124), thirdInfo);
                            Object fourthInfo = adMap.get(ByteDecoder.decode(new byte[]{}, 3));
                            loggerMap.put(ByteDecoder.decode(new byte[]{}, 139), fourthInfo);
                            Object fifthInfo = adMap.get(ByteDecoder.decode(new byte[]{}, 177));
                            loggerMap.put(StringDecoder.decode(new byte[]{}, 42), fifthInfo);
                            Object sixthInfo = adMap.get(StringDecoder.decode(new byte[]{}, 173));
                            loggerMap.put(StringDecoder.decode(new byte[]{}, 201), sixthInfo);
                            String extraInfo = adMap.get(ByteDecoder.decode(new byte[]{}, 220));
                            if (extraInfo != null && extraInfo.length() > 0) {
                                try {
                                    Map<String, ?> extraMap = PrefsStore.parseStringMap(extraInfo);
                                    loggerMap.putAll(extraMap);
                                } catch (Exception e) {
                                    String errMsg = ByteDecoder.decode(new byte[]{}, 43) + e.toString();
                                    Logger2.log(StringDecoder.decode(new byte[]{}, 252), errMsg);
                                }
                            }
                            AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 134), loggerMap);
                        }
                        bag.setStatus(2);
                        handleResult(bag);
                        dialog.dismiss();
                    }

                });
            }
        }
        dialog.setProgress(bag.getScale());
        return dialog;
    }

    public final boolean preloadCoupon(PlaceholderHolder dialog, JniHost settings) {
        BaseAdUnit ad = AdCallback2.getInstance().getAd(11);
        boolean isAdLoaded = ad != null && ad.isLoaded();
        if (isAdLoaded) {
            ad.setResultListener(new ResultListener() {
                @Override
                public void onResult(JniHost bag) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            });
            HashMap<String, String> hashMap = JniHost.createDefaults(settings);
            JniHost settingsBag = new JniHost(hashMap);
            settingsBag.setIndex(2);
            settingsBag.setFlags(11);
            dialog.setCacheListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    Integer limit = settingsBag.getSize();
                    map.put(StringDecoder.decode(new byte[]{}, 14), limit);
                    Integer count = settingsBag.getCount();
                    map.put(ByteDecoder.decode(new byte[]{}, 5), count);
                    String title = settings.getTitle();
                    map.put(ByteDecoder.decode(new byte[]{}, 86), title);
                    Integer weight = settingsBag.getRank();
                    map.put(ByteDecoder.decode(new byte[]{}, 196), weight);
                    String description = settingsBag.getAuthor();
                    map.put(StringDecoder.decode(new byte[]{}, 198), description);
                    String caption = settingsBag.getCaption();
                    map.put(ByteDecoder.decode(new byte[]{}, 232), caption);
                    HashMap<String, String> source = settingsBag.getExtras();
                    if (source != null && !source.isEmpty()) {
                        Set<String> keys = source.keySet();
                        for (String key : keys) {
                            map.put(key, source.get(key));
                        }
                    }
                    OrderPayManager.getInstance().orderPay(map);
                    HashMap<String, String> hashMap = OrderPayManager.getInstance().getOrderTempInfo();
                    if (hashMap != null && !hashMap.isEmpty()) {
                        HashMap<String, Object> hashMap1 = new HashMap<>();
                        String pkg = DeviceInfo.getPackageDir();
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 239), pkg);
                        String device = DeviceInfo.getDeviceName();
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 220), device);
                        Object firstInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 143));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 12), firstInfo);
                        Object secondInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 208));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 76), secondInfo);
                        Object thirdInfo = hashMap.get(ByteDecoder.decode(new byte[]{}, 27));
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 233), thirdInfo);
                        Object fourthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 5));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 69), fourthInfo);
                        Object fifthInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 241));
                        hashMap1.put(ByteDecoder.decode(new byte[]{}, 77), fifthInfo);
                        String channelCode = String.valueOf(11);
                        hashMap1.put(StringDecoder.decode(new byte[]{}, 240), channelCode);
                        String extraInfo = hashMap.get(StringDecoder.decode(new byte[]{}, 246));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                Map<String, ?> extraMap = PrefsStore.parseStringMap(extraInfo);
                                hashMap1.putAll(extraMap);
                            } catch (Exception e) {
                                String errMsg = ByteDecoder.decode(new byte[]{}, 40) + e.toString();
                                Logger2.log(StringDecoder.decode(new byte[]{}, 135), errMsg);
                            }
                        }
                        AnalyticsDispatcher.getInstance().event(AppContext.getInstance().getContext(), ByteDecoder.decode(new byte[]{}, 148), hashMap1);
                    }
                }

            });
            return true;
        }
        return false;
    }
}
