package sdk.platform.api.internal.agreement;

import android.app.Activity;

import com.yh.mnnxj.mi.R;

import ad.lifecycle.AppContext;
import app.core.share.data.model.ClassLookup;

/**
 * The agreement's documents (user agreement, privacy policy, children's privacy policy) of each
 * company, opened in the in-app web page, and the kind of agreement screen the game asks for
 * (res/values/screens.xml).
 */
public class ActivityHost {
    private static final ActivityHost INSTANCE = new ActivityHost();

    public static ActivityHost getInstance() {
        return INSTANCE;
    }

    /** Which buttons the agreement screen has and whether declining asks again (1 to 6; -1: not set). */
    public int getAgreementType() {
        return AppContext.getInstance().getContext().getResources().getInteger(R.integer.agreement_type);
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        open(activity, R.array.user_agreement_urls, companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        open(activity, R.array.privacy_policy_urls, companyIndex);
    }

    public void openChildPolicy(Activity activity, int companyIndex) {
        open(activity, R.array.child_policy_urls, companyIndex);
    }

    private void open(Activity activity, int urls, int companyIndex) {
        String[] pages = activity.getResources().getStringArray(urls);
        ClassLookup.getInstance().openPage(activity, pages[companyIndex < pages.length ? companyIndex : 0], null);
    }
}
