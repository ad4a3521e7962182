/*
 * Shows a small message popup from an intent extra, pinned to the top of the screen, and closes it
 * on a tap of one view or any touch outside the window. onCreate fixes orientation and window
 * flags and position before inflating the layout. In landscape the window spans the full width and
 * the text is shrunk with margins. In other orientations the window drops down by
 * getStatusBarHeight.
 */
package com.ui.popup;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yh.mnnxj.mi.R;

import adkit.common.base.text.codec.Placeholder;
import adkit.common.base.text.codec.StringDecoder;
import adkit.ads.core.config.screen.ScreenConfig;
import adkit.ads.core.util.tools.Logger2;
import adkit.ads.core.util.tools.JsonUtil;
import adkit.ads.core.util.display.DisplayUtil;

public class PopupActivity extends Activity {

    public String message;
    public TextView messageText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The orientation is not requested on API 26-27 when the app targets API 28 or higher
        int appTargetSdkVersion = getApplicationInfo().targetSdkVersion;
        int screenOrientation = ScreenConfig.getInstance().getOrientation();
        if (appTargetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 45), Placeholder.decode(new byte[]{}, 200));
        } else {
            setRequestedOrientation(screenOrientation);
        }

        // Let touches outside the window pass through and be reported to this activity
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = win.getAttributes();

        lp.gravity = Gravity.TOP;

        lp.horizontalMargin = 0;

        // A value of 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, the only orientation that
        // gets the full-width, zero-offset window and the compact text styling below.
        if (screenOrientation == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.verticalMargin = 0;
            lp.y = 0;
        } else {
            // Outside landscape the window keeps its default width and is shifted down by the
            // status bar height, so it sits just under the bar.
            lp.y = getStatusBarHeight();
        }
        win.setAttributes(lp);

        // The window flags and attributes are all set before the content view is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fs_);

        findViewById(R.id.lwe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupActivity.this.finish();
            }
        });

        // The extra may be absent; the resulting null is passed to setText, which a TextView shows
        // as empty text.
        message = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 213));
        messageText = findViewById(R.id.s96);
        if (screenOrientation == 0) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 136));
            // 10sp text with 10dp side margins and a 2dp top margin fit the message into the
            // full-width landscape strip.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageText.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = DisplayUtil.dpToPx(this, 10.0F);
            param.rightMargin = DisplayUtil.dpToPx(this, 10.0F);
            param.topMargin = DisplayUtil.dpToPx(this, 2.0F);
            messageText.setLayoutParams(param);
        }
        messageText.setText(message);
        JsonUtil.put(Placeholder.decode(new byte[]{}, 58), Placeholder.decode(new byte[]{}, 39), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate; it is
        // consumed and closes the popup.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up a dimension resource by name, type and package and returns its pixel size. It
     * returns 0 when the identifier is not found, and 30dp in pixels if the lookup throws.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 248), Placeholder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 235));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = DisplayUtil.dpToPx(this, 30.0F);
        }
        return result;
    }

}
