package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import protect.strings.strings.decoder.decoder.StringDecoder;

/**
 * Click listener that stores a disabled flag in
 * {@link android.content.SharedPreferences}, unregisters the sensor
 * listener, dismisses the dialog and notifies the optional
 * {@link MiFloatManager.SettingCallback}.
 */
public class DisableFloatClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} whose context, sensor manager and sensor
     * listener are used.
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
     * Creates a new DisableFloatClickListener.
     *
     * @param floatManager The MiFloatManager that should be disabled.
     * @param dialog       The dialog hosting this button to dismiss.
     * @param callback     Optional callback invoked after the click; may be null.
     */
    public DisableFloatClickListener(MiFloatManager floatManager, Dialog dialog, MiFloatManager.SettingCallback callback) {
        this.manager = floatManager;
        this.dialog = dialog;
        this.callback = callback;
    }

    /**
     * Stores the flag as {@code false}, unregisters the sensor listener,
     * dismisses the dialog and invokes the optional callback.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(StringDecoder.decode(new byte[]{}, 32), 0).edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 155), false);
        editor.apply();
        MiFloatManager.getSensorManager(this.manager).unregisterListener(MiFloatManager.getSensorListener(this.manager));
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
