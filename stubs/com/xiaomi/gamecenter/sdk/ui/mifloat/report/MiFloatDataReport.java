// Stand-in for the game-centre SDK's float window reports: each goes to its statistics collector as a page view.
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

public class MiFloatDataReport {

    public static void reportFloatShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("show").build());
    }

    public static void reportMenuShow() {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName("float").curpageEventName("menu").build());
    }
}
