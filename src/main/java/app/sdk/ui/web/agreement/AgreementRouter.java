package app.sdk.ui.web.agreement;

import ad.lifecycle.AppContext;
import sdk.platform.api.internal.agreement.ActivityHost;

/** Opens the agreement's documents of the game's company over the Activity in front. */
public class AgreementRouter {
    private static final AgreementRouter ROUTER = new AgreementRouter();

    public static AgreementRouter getRouter() {
        return ROUTER;
    }

    public void openUserAgreement() {
        ActivityHost.getInstance().openUserAgreement(AppContext.getInstance().getActivity(), 0);
    }

    public void openPrivacyPolicy() {
        ActivityHost.getInstance().openPrivacyPolicy(AppContext.getInstance().getActivity(), 0);
    }
}
