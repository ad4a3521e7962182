// Stand-in for the game-centre SDK's statistics collector: it sends nothing and keeps each event it is given.
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public class DataCollectFactory {
    private static final DataCollectFactory instance = new DataCollectFactory();

    public final List<OneTrackNumBean> numbers = new ArrayList<>();
    public final List<OneTrackEventBean> pageViews = new ArrayList<>();

    public static DataCollectFactory getInstance() {
        return instance;
    }

    public synchronized void trackNum(OneTrackNumBean bean) {
        numbers.add(bean);
    }

    public synchronized void trackPV(OneTrackEventBean bean) {
        pageViews.add(bean);
    }
}
