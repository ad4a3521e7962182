/*
 * Builds the ad settings from two integer resources the app ships, reading them again on every
 * getConfig call.
 */
package ad.plugin.loader;

import android.app.Application;
import android.content.res.Resources;

import com.yh.mnnxj.mi.R;

public class AdManagerHolder {

    public static AdSdkConfig getConfig(Application application) {
        Resources resources = application.getResources();
        // Resources.getInteger throws Resources.NotFoundException if either id is missing; the
        // banner width becomes adCount and the largest width becomes maxCount.
        return new AdSdkConfig(resources.getInteger(R.integer.ad_banner_width), resources.getInteger(R.integer.ad_banner_max_width));
    }
}
