/*
 * Adapts the AnalyticsApi callbacks to the Umeng SDK. General events, pages, profiles and activity
 * lifecycle go through MobclickAgent, while pay, buy, use, bonus, level and player-level calls go
 * through UMGameAgent. applicationOnCreate pre-initialises UMConfigure with a value from
 * DeviceUtils.getMetaData and a device fingerprint. init runs AnalyticsBridge.initAnalytics and
 * sets the inited flag, and onResume, onPause and onDestroy do nothing until that flag is set. The
 * two shorter event overloads funnel into the map overload, which passes parameters through
 * AnalyticsBridge.buildCommonParams before sending.
 */
package com.o.v;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.analytics.umeng.AnalyticsBridge;
import app.config.bootstrap.DeviceUtils;
import sdk.analytics.core.AnalyticsApi;
import sdk.analytics.support.common.log.Logger2;
import sdk.lib.util.text.codec.Placeholder;
import sdk.lib.util.text.codec.StringDecoder;

public class UmengStatsAdapter
  extends AnalyticsApi
{
  private static final String TAG = null;
  private boolean inited = false;
  
  // Maps the caller's pay source into Umeng's 1..99 range; anything else falls back to 1.
  private static int convertPayType(int payType)
  {
    int fallback = 1;
    int converted;
    // Examples: 5 becomes 25, 29 becomes 49, 120 becomes 70 and 149 becomes 99, while 0, 30 or 150
    // take the else branch and give 1.
    if ((payType >= 1) && (payType <= 29)) {
      converted = payType + 20;
    } else if ((payType >= 100) && (payType < 150)) {
      converted = payType + 50 - 100;
    } else {
      converted = 1;
    }
    return (converted > 0) && (converted < 100) ? converted : fallback;
  }
  
  public static String[] getTestDeviceInfo(Context context)
  {
    // Both slots stay null when context is null. If getMac throws, the device id already stored in
    // slot 0 is kept and slot 1 stays null.
    String[] info = new String[2];
    if (context != null) {
      try
      {
        info[0] = DeviceConfig.getDeviceIdForGeneral(context);
        info[1] = DeviceConfig.getMac(context);
      }
      catch (Exception e) {}
    }
    return info;
  }
  
  @Override
  public void applicationAttachBaseContext(Application application) {}
  
  @Override
  public void applicationOnCreate(Application application)
  {
    UMConfigure.preInit(application, DeviceUtils.getMetaData(application, Placeholder.bannerViews(new byte[] {}, 212)), DeviceInfo.getFingerprint());
  }
  
  @Override
  public void bonus(double coin, int trigger)
  {
    UMGameAgent.bonus(coin, trigger);
  }
  
  @Override
  public void bonus(String item, int amount, double price, int trigger)
  {
    UMGameAgent.bonus(item, amount, price, trigger);
  }
  
  @Override
  public void buy(String item, int amount, double price)
  {
    UMGameAgent.buy(item, amount, price);
  }
  
  @Override
  public void event(Context context, String eventId)
  {
    // A null map goes to buildCommonParams as is, and its result decides whether Umeng receives a
    // map or null.
    event(context, eventId, (HashMap)null);
  }
  
  @Override
  public void event(Context context, String eventId, String value)
  {
    // The single value is stored under the event id itself as its key.
    HashMap params = new HashMap();
    params.put(eventId, value);
    event(context, eventId, params);
  }
  
  @Override
  public void event(Context context, String eventId, HashMap<String, String> params)
  {
    // From here on, the map returned by buildCommonParams, not params, is logged, changed and
    // sent.
    HashMap filtered = AnalyticsBridge.buildCommonParams(params);
    Logger2.log(Placeholder.bannerViews(new byte[] {}, 196), StringDecoder.bannerViews(new byte[] {}, 224) + eventId + StringDecoder.bannerViews(new byte[] {}, 155) + filtered);
    // For one event, one parameter is sent as an integer under another key.
    if ((TextUtils.equals(eventId, Placeholder.bannerViews(new byte[] {}, 160))) && (filtered.containsKey(Placeholder.bannerViews(new byte[] {}, 23)))) {
      try
      {
        String rawValue = (String)filtered.get(StringDecoder.bannerViews(new byte[] {}, 97));
        // The removal happens before parsing. If parseInt throws on a null or non-numeric value,
        // the removed entry is already gone and no integer replaces it.
        filtered.remove(Placeholder.bannerViews(new byte[] {}, 220));
        filtered.put(StringDecoder.bannerViews(new byte[] {}, 249), Integer.valueOf(Integer.parseInt(rawValue)));
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
    }
    // An empty result is passed to Umeng as null rather than as an empty map.
    if (filtered.size() == 0)
    {
      MobclickAgent.onEventObject(context, eventId, null);
      return;
    }
    MobclickAgent.onEventObject(context, eventId, filtered);
  }
  
  @Override
  public void eventValue(Context context, String eventId, HashMap<String, String> params, int value)
  {
    // This path skips buildCommonParams and the log line, so params reach Umeng exactly as given.
    MobclickAgent.onEventValue(context, eventId, params, value);
  }
  
  @Override
  public void failLevel(String level, String info)
  {
    // The info argument is dropped here and in finishLevel; only the level name reaches Umeng.
    UMGameAgent.failLevel(level);
  }
  
  @Override
  public void finishLevel(String level, String info)
  {
    UMGameAgent.finishLevel(level);
  }
  
  @Override
  public boolean init(Context context)
  {
    // A repeated call skips initAnalytics but still reports success, since the method returns true
    // in every case.
    if (!this.inited) {
      AnalyticsBridge.initAnalytics(context);
    }
    this.inited = true;
    return true;
  }
  
  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
  
  @Override
  public void onCreate(Activity activity) {}
  
  @Override
  public void onDestroy(Activity activity)
  {
    // Lifecycle calls that arrive before init are ignored, so Umeng sees no kill, pause or resume
    // for an adapter that was never initialised.
    if (!this.inited) {
      return;
    }
    MobclickAgent.onKillProcess(activity);
  }
  
  @Override
  public void onPageEnd(String pageName)
  {
    MobclickAgent.onPageEnd(pageName);
  }
  
  @Override
  public void onPageStart(String pageName)
  {
    MobclickAgent.onPageStart(pageName);
  }
  
  @Override
  public void onPause(Activity activity)
  {
    if (!this.inited) {
      return;
    }
    MobclickAgent.onPause(activity);
  }
  
  @Override
  public void onResume(Activity activity)
  {
    if (!this.inited) {
      return;
    }
    MobclickAgent.onResume(activity);
  }
  
  @Override
  public void pay(double money, double coin, int source)
  {
    // The source is first mapped into Umeng's 1..99 range, so any unsupported source is reported
    // as 1, as is the source in the item overload below.
    UMGameAgent.pay(money, coin, convertPayType(source));
  }
  
  @Override
  public void pay(double money, String item, int amount, double price, int source)
  {
    UMGameAgent.pay(money, item, amount, price, convertPayType(source));
  }
  
  @Override
  public void profileSignIn(String userId)
  {
    MobclickAgent.onProfileSignIn(userId);
  }
  
  @Override
  public void profileSignIn(String provider, String userId)
  {
    MobclickAgent.onProfileSignIn(provider, userId);
  }
  
  @Override
  public void profileSignOff()
  {
    MobclickAgent.onProfileSignOff();
  }
  
  @Override
  public void setDebugMode(boolean debug) {}
  
  @Override
  public void setFirstLaunchEvent(Context context, List<String> eventIds)
  {
    MobclickAgent.setFirstLaunchEvent(context, eventIds);
  }
  
  @Override
  public void setOpenGLContext(GL10 gl) {}
  
  @Override
  public void setPlayerLevel(int level)
  {
    UMGameAgent.setPlayerLevel(level);
  }
  
  @Override
  public void startLevel(String level)
  {
    UMGameAgent.startLevel(level);
  }
  
  @Override
  public void use(String item, int amount, double price)
  {
    UMGameAgent.use(item, amount, price);
  }
}
