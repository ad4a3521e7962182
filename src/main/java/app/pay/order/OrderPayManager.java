package app.pay.order;

import android.app.Application;

import com.f.j.BaseAdUnit;
import com.framework.channel.BaseChannel;
import com.r.payment.OrderPayAdUnit;

import java.util.HashMap;
import java.util.Map;

import ad.lifecycle.AppContext;
import core.sdk.channel.manager.ActivityLifecycleDelegate;

/**
 * The pay framework's side the game talks to: it starts the app's channel, registers the pay units
 * (10 order, 11 coupon, and the dialog offering both), pays orders through the channel and runs the
 * exit the channel set up.
 */
public class OrderPayManager {
    private static OrderPayManager instance;
    private BaseChannel channel;
    private Runnable openExitGameCallback;
    private HashMap<String, String> orderTempInfo;

    public static synchronized OrderPayManager getInstance() {
        if (instance == null) {
            instance = new OrderPayManager();
        }
        return instance;
    }

    public void init(Application application, BaseChannel channel) {
        this.channel = channel;
        application.registerActivityLifecycleCallbacks(ActivityLifecycleDelegate.getInstance());
        application.registerActivityLifecycleCallbacks(channel);
        channel.init(application);
        new BaseAdUnit(10).show(application);
        new BaseAdUnit(11).show(application);
        new OrderPayAdUnit().show(application);
    }

    public BaseChannel getChannel() {
        return channel;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    /** The game asks to exit (its back key). */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        }
    }

    public void orderPay(Map<String, Object> order) {
        HashMap<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> field : order.entrySet()) {
            if (field.getValue() != null) {
                fields.put(field.getKey(), String.valueOf(field.getValue()));
            }
        }
        orderPay(new JniHost(fields));
    }

    /** Pays an order as it stands, its pay type (flags) kept for the result. */
    public void orderPay(JniHost host) {
        orderTempInfo = JniHost.createDefaults(host);
        channel.pay(AppContext.getInstance().getActivity(), host);
    }

    public HashMap<String, String> getOrderTempInfo() {
        return orderTempInfo;
    }
}
