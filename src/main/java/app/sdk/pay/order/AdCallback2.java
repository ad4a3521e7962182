/*
 * Holds one process-wide table of pay units, keyed by each unit's pay type.
 */
package app.sdk.pay.order;

import android.util.SparseArray;

import com.f.j.BaseAdUnit;

/** The registered pay units, by pay type. */
public class AdCallback2 {
    private static final AdCallback2 INSTANCE = new AdCallback2();
    private final SparseArray<BaseAdUnit> units = new SparseArray<>();

    public static AdCallback2 getInstance() {
        return INSTANCE;
    }

    public void register(BaseAdUnit unit) {
        // A unit whose pay type is already registered replaces the earlier one.
        units.put(unit.getPayType(), unit);
    }

    public BaseAdUnit getAd(int payType) {
        // Null when no unit has that pay type.
        return units.get(payType);
    }
}
