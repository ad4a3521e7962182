package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import protect.strings.strings.decoder.decoder.ByteDecoder;
import protect.strings.strings.decoder.decoder.StringDecoder;

/**
 * Runnable that shows the float setting view on top of a full-screen mask
 * view, wires up its controls and starts the loading animation.
 */
public class FloatWindowSetupRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Owner {@link MiFloatManager} that supplies the context, the root layout
     * and the handler used while building the setting UI.
     */
    public final MiFloatManager manager;

    /**
     * Creates a new FloatWindowSetupRunnable.
     *
     * @param floatManager The MiFloatManager that owns the setting view.
     */
    public FloatWindowSetupRunnable(MiFloatManager floatManager) {
        this.manager = floatManager;
    }

    /**
     * Inflates the setting view the first time it is needed, adds it to the
     * root layout together with a full-screen mask view, wires up the check
     * box and the two buttons, starts the loading animation and removes the
     * pending messages 1000 and 1012 from the manager's handler.
     */
    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        MiFloatManager floatManager = this.manager;
        if (MiFloatManager.getSettingView(floatManager) == null) {
            MiFloatManager.setSettingView(this.manager, LayoutInflater.from(MiFloatManager.getContext(this.manager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(this.manager), ByteDecoder.decode(new byte[]{}, 104)), null));
        }
        MiFloatManager floatManager2 = this.manager;
        ViewUtils.removeFromParent(MiFloatManager.getSettingView(floatManager2));
        View view = new View(MiFloatManager.getContext(this.manager));
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setBackgroundResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(this.manager), ByteDecoder.decode(new byte[]{}, 164)));
        view.setOnTouchListener(new MaskTouchListener(this));
        MiFloatManager floatManager3 = this.manager;
        MiFloatManager.getRootLayout(floatManager3).addView(view);
        MiFloatManager floatManager4 = this.manager;
        MiFloatManager.getRootLayout(floatManager4).addView(MiFloatManager.getSettingView(floatManager4));
        CheckBox checkBox = (CheckBox) MiFloatManager.getSettingView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 75)));
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new SettingCheckBoxClickListener(this));
        MiFloatManager.getSettingView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 29))).setOnClickListener(new DismissSettingClickListener(this, view));
        MiFloatManager.getSettingView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 83))).setOnClickListener(new ConfirmSettingClickListener(this, view, checkBox));
        ImageView imageView = (ImageView) MiFloatManager.getSettingView(this.manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(this.manager), ByteDecoder.decode(new byte[]{}, 152)));
        imageView.setImageResource(ResourceUtils.getImageDrawableId(MiFloatManager.getContext(this.manager), StringDecoder.decode(new byte[]{}, 201)));
        ((AnimationDrawable) imageView.getDrawable()).start();
        MiFloatManager floatManager5 = this.manager;
        MiFloatManager.getHandler(floatManager5).removeMessages(1000);
        MiFloatManager floatManager6 = this.manager;
        MiFloatManager.getHandler(floatManager6).removeMessages(1012);
    }
}
