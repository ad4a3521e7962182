/*
 * Fills a new order bag with the limit, count and texts and passes it, with the current Activity,
 * to the unit registered for payType.
 */
package com.launcher;

import com.f.j.BaseAdUnit;

import ad.lifecycle.AppContext;
import app.pay.order.JniHost;
import app.sdk.pay.order.AdCallback2;

/** Starts a pay through the unit registered for its pay type. */
public class PayLauncher {

    public static boolean launch(int limit, int count, int payType, String description, String caption) {
        // Null until a unit of this type has been shown, and then false is returned without
        // paying.
        BaseAdUnit unit = AdCallback2.getInstance().getAd(payType);
        if (unit == null) {
            return false;
        }
        JniHost bag = new JniHost();
        bag.setSize(limit);
        bag.setCount(count);
        bag.setAuthor(description);
        bag.setCaption(caption);
        unit.showAd(AppContext.getInstance().getActivity(), bag);
        return true;
    }
}
