package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import protect.strings.strings.decoder.decoder.ByteDecoder;
import protect.strings.strings.decoder.decoder.StringDecoder;

/**
 * Click listener that dismisses the dialog, registers the sensor listener
 * for accelerometer samples, stores an enabled flag in
 * {@link android.content.SharedPreferences} and notifies the optional
 * {@link MiFloatManager.SettingCallback}.
 */
public class EnableFloatClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} whose sensor manager and sensor listener
     * are set up.
     */
    public final MiFloatManager manager;

    /**
     * The dialog hosting this button; dismissed when the click is processed.
     */
    public final Dialog dialog;

    /**
     * Optional callback notified after the click; may be null.
     */
    public final MiFloatManager.SettingCallback callback;

    /**
     * Creates a new EnableFloatClickListener.
     *
     * @param floatManager The MiFloatManager that should be enabled.
     * @param dialog       The dialog hosting this button to dismiss.
     * @param callback     Optional callback invoked after the click; may be null.
     */
    public EnableFloatClickListener(MiFloatManager floatManager, Dialog dialog, MiFloatManager.SettingCallback callback) {
        this.manager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Dismisses the dialog, acquires the {@link SensorManager}, registers the
     * sensor listener on the first accelerometer, stores the flag as
     * {@code true} and invokes the optional callback.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.dialog.dismiss();
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager).getSystemService(StringDecoder.decode(new byte[]{}, 231)));
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            String listenTips;
            List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensorList == null) {
                listenTips = StringDecoder.decode(new byte[]{}, 68);
            } else if (sensorList.size() == 0) {
                listenTips = StringDecoder.decode(new byte[]{}, 153);
            } else {
                boolean isListenSuccess = MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), SensorManager.SENSOR_DELAY_UI);
                listenTips = ByteDecoder.decode(new byte[]{}, 185) + isListenSuccess;
            }
            Logger.e(listenTips);
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(ByteDecoder.decode(new byte[]{}, 84), 0).edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 51), true);
        editor.apply();
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
