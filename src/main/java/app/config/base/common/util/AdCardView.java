package app.config.base.common.util;

import java.util.Date;
import java.util.TimeZone;

/** The event pipeline's clock: the device's time and time zone, and whether it has been started. */
public class AdCardView {
    private static final AdCardView instance = new AdCardView();

    public boolean active;

    public static AdCardView getInstance() {
        return instance;
    }

    public void init() {
        active = true;
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public String getInfo() {
        return TimeZone.getDefault().getID();
    }
}
