package app.settings.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.yh.mnnxj.mi.R;

import app.config.json.model.cache.ActivityNameProvider;
import app.core.share.data.model.ClassLookup;

/**
 * The game's screen settings: the orientation to request, the game's own Activity, and what the
 * agreement screen shows (its permission tips, the company, the age rating and its page), read from
 * the app's resources (res/values/screens.xml) by init.
 */
public class OrientationHelper {
    private static final OrientationHelper INSTANCE = new OrientationHelper();
    private String[] items;
    private int flag;
    private String companyName = "";

    public static OrientationHelper getInstance() {
        return INSTANCE;
    }

    public int getOrientation() {
        return ActivityNameProvider.getInstance().getOrientation();
    }

    public String getTargetName() {
        return ActivityNameProvider.getInstance().getTargetName();
    }

    public void init(Activity activity) {
        Resources resources = activity.getResources();
        items = resources.getStringArray(R.array.agreement_items);
        flag = resources.getInteger(R.integer.age_rating);
        companyName = resources.getString(R.string.company_name);
    }

    public void bind(Activity activity) {
        init(activity);
    }

    public String[] getItems() {
        return items;
    }

    /** The age rating: 0 none, 1 to 3 the rating whose icon the agreement screen shows. */
    public int getFlag() {
        return flag;
    }

    public String getCompanyName() {
        return companyName;
    }

    /** The page of the given age rating. */
    public String getLink(Context context, int flag) {
        String[] links = context.getResources().getStringArray(R.array.age_rating_links);
        return flag > 0 && flag <= links.length ? links[flag - 1] : "";
    }

    public void openUrl(Context context, String url) {
        ClassLookup.getInstance().openPage(context, url, null);
    }
}
