/*
 * Builds a full-screen, transparent dialog whose layout and child views are looked up by resource
 * name at runtime, and wires three clickable views to listeners the caller supplies. The
 * constructor clears the listeners and then calls initViews, which inflates the layout, orders two
 * sections from a stored int, and sizes the content and header views for portrait or landscape.
 * setCodes and setCacheStore store a listener and show its button only when it is non-null. The
 * close view always dismisses the dialog after running closeListener.
 */
package app.pay.order.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.config.bootstrap.PrefsStore;
import app.pay.core.util.tools.Logger2;
import app.core.core.util.util.StringDecoder;
import app.core.core.util.util.ByteDecoder;
import app.pay.core.util.pay.DimenUtil;

public class AdManager2 extends Dialog {
    /**
     * Run when router is clicked; a null value leaves router hidden (GONE).
     */
    public View.OnClickListener codes;
    public LinearLayout contentLayout;
    public View router;
    public View cancelButton;
    /**
     * Run when cancelButton is clicked; a null value leaves cancelButton hidden.
     */
    public View.OnClickListener cacheStore;
    /**
     * Run by the close image before the dialog dismisses itself; it has no effect on visibility.
     */
    public View.OnClickListener closeListener;
    public ImageView instance;
    public LinearLayout loading;
    /**
     * Resource id of exitGameCallback, also used as the anchor for the BELOW rule in mode 1.
     */
    public int loadingId;
    public ImageView moreGameCallback;
    /**
     * Resource id of the loading section, also used as the anchor for the BELOW rule in mode 0.
     */
    public int resultReporter;
    /**
     * Section-order mode read from PrefsStore, defaulting to 0; only 0 and 1 change the layout.
     */
    public int vivoPrivilegeCallback;
    public LinearLayout exitGameCallback;

    public AdManager2(Context context) {
        super(context);
        this.codes = null;
        this.cacheStore = null;
        this.closeListener = null;
        // The listeners are nulled before initViews, so click handlers that fire before a setter
        // is called do nothing.
        initViews(context);
    }

    /**
     * These static accessors take the instance explicitly, and the anonymous click handlers read
     * listeners through them at click time, so a later setter call still takes effect.
     */
    public static View.OnClickListener getCodes(AdManager2 adManager2) {
        return adManager2.codes;
    }

    public static View.OnClickListener getCacheStore(AdManager2 adManager2) {
        return adManager2.cacheStore;
    }

    /**
     * Relies on initViews having resolved the layout, since cancelButton is only assigned inside
     * the layoutId > 0 branch.
     */
    public void setCacheStore(View.OnClickListener onClickListener) {
        int visible = onClickListener == null ? View.GONE : View.VISIBLE;
        this.cancelButton.setVisibility(visible);
        this.cacheStore = onClickListener;
    }

    public static View.OnClickListener getCloseListener(AdManager2 adManager2) {
        return adManager2.closeListener;
    }

    /**
     * Like setCacheStore, this needs router to have been found by initViews.
     */
    public void setCodes(View.OnClickListener onClickListener) {
        int visible = onClickListener == null ? View.GONE : View.VISIBLE;
        this.router.setVisibility(visible);
        this.codes = onClickListener;
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource matches, which the layoutId > 0 check below
        // relies on.
        int layoutId = context.getResources().getIdentifier(ByteDecoder.decode(new byte[0], 182), StringDecoder.decode(new byte[0], 27), context.getPackageName());
        this.vivoPrivilegeCallback = PrefsStore.getInt(StringDecoder.decode(new byte[0], 0), ByteDecoder.decode(new byte[0], 135), 0);
        // When the layout is missing, no view is inflated, no field is assigned and setContentView
        // is never called, so the dialog keeps its default empty window.
        if (layoutId > 0) {
            RelativeLayout viewGroup = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int contentId = context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 42), StringDecoder.decode(new byte[0], 130), context.getPackageName());
            int logoId = context.getResources().getIdentifier(ByteDecoder.decode(new byte[0], 96), ByteDecoder.decode(new byte[0], 125), context.getPackageName());
            this.contentLayout = (LinearLayout) viewGroup.findViewById(contentId);
            this.moreGameCallback = viewGroup.findViewById(logoId);
            this.router = viewGroup.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 252), StringDecoder.decode(new byte[0], 31), context.getPackageName()));
            this.cancelButton = viewGroup.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[0], 217), StringDecoder.decode(new byte[0], 232), context.getPackageName()));
            this.instance = viewGroup.findViewById(context.getResources().getIdentifier(ByteDecoder.decode(new byte[0], 72), ByteDecoder.decode(new byte[0], 137), context.getPackageName()));
            // These two ids are kept in fields because they serve both for findViewById and as
            // anchors for the relative-position rules.
            this.resultReporter = getContext().getResources().getIdentifier(ByteDecoder.decode(new byte[0], 89), ByteDecoder.decode(new byte[0], 206), getContext().getPackageName());
            this.loadingId = getContext().getResources().getIdentifier(ByteDecoder.decode(new byte[0], 65), StringDecoder.decode(new byte[0], 182), getContext().getPackageName());
            this.loading = (LinearLayout) viewGroup.findViewById(this.resultReporter);
            this.exitGameCallback = (LinearLayout) viewGroup.findViewById(this.loadingId);
            // The stored mode decides which of the two layouts is placed below the other
            if (this.vivoPrivilegeCallback == 0) {
                // Mode 0 places exitGameCallback below the loading section (rule 3 is BELOW), full
                // width, wrap-content height, with a 20dp gap.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.addRule(3, this.resultReporter);
                layoutParams.topMargin = DimenUtil.dp(context, 20.0f);
                this.exitGameCallback.setLayoutParams(layoutParams);
            } else if (this.vivoPrivilegeCallback == 1) {
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams2.addRule(3, this.loadingId);
                layoutParams2.topMargin = DimenUtil.dp(context, 20.0f);
                this.loading.setLayoutParams(layoutParams2);
            }
            // Close handler order: fade the tapped view in over 300 ms, notify closeListener if
            // one is set, then dismiss the dialog.
            this.instance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ObjectAnimator ofFloat = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                    ofFloat.setDuration(300);
                    ofFloat.start();
                    if (AdManager2.this.getCloseListener(AdManager2.this) != null) {
                        AdManager2.this.getCloseListener(AdManager2.this).onClick(view);
                    }
                    // dismiss runs even when closeListener is null, so this view always closes the
                    // dialog.
                    AdManager2.this.dismiss();
                }
            });
            // Both forwarding handlers read the listener when the click happens and ignore clicks
            // while it is null.
            this.router.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager2.this.getCodes(AdManager2.this) != null) {
                        AdManager2.this.getCodes(AdManager2.this).onClick(view);
                    }
                }
            });
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AdManager2.this.getCacheStore(AdManager2.this) != null) {
                        AdManager2.this.getCacheStore(AdManager2.this).onClick(view);
                    }
                }
            });
            // Screen size in pixels decides the branch below. A square screen (width equal to
            // height) takes the portrait branch.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            int dp60 = DimenUtil.dp(context, 60.0f);
            int dp340 = DimenUtil.dp(context, 340.0f);
            Logger2.log(ByteDecoder.decode(new byte[0], 101), ByteDecoder.decode(new byte[0], 7) + dp340 + StringDecoder.decode(new byte[0], 127) + width + ByteDecoder.decode(new byte[0], 233) + height);
            // Portrait: full-width content; landscape: content sized from the (capped) screen height
            if (width <= height) {
                // Portrait: content is match-parent wide minus 30dp on each side, dp340 tall and
                // centred in the parent (rule 13).
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, dp340);
                layoutParams3.rightMargin = DimenUtil.dp(context, 30.0f);
                layoutParams3.leftMargin = DimenUtil.dp(context, 30.0f);
                layoutParams3.addRule(13);
                this.contentLayout.setLayoutParams(layoutParams3);
                RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, dp60);
                layoutParams4.rightMargin = DimenUtil.dp(context, 70.0f);
                layoutParams4.leftMargin = DimenUtil.dp(context, 70.0f);
                // The negative bottom margin pulls the header image, placed ABOVE the content
                // (rule 2) and centred horizontally (rule 14), 22dp down so it overlaps the
                // content's top edge.
                layoutParams4.bottomMargin = DimenUtil.dp(context, -22.0f);
                layoutParams4.addRule(2, contentId);
                layoutParams4.addRule(14);
                this.moreGameCallback.setLayoutParams(layoutParams4);
            } else {
                // Caps the box at the screen height. For example, with dp340 at 340 pixels on a
                // 300-pixel-high screen, dp340 becomes 300.
                if (dp340 > height) {
                    dp340 = height;
                }
                // The box is a near-square of (dp340 − dp60) by (dp340 − dp60 − 10dp). Continuing
                // the example with dp60 at 60 and 10dp at 10, that is 240 by 230.
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(dp340 - dp60, dp340 - dp60 - DimenUtil.dp(context, 10.0f));
                // A bottom margin of −dp60 shifts the centred box downward, leaving room for the
                // header above it.
                layoutParams5.bottomMargin = dp60 * -1;
                layoutParams5.addRule(13);
                this.contentLayout.setLayoutParams(layoutParams5);
                Logger2.log(ByteDecoder.decode(new byte[0], 169), StringDecoder.decode(new byte[0], 133) + dp340);
                Logger2.log(StringDecoder.decode(new byte[0], 127), ByteDecoder.decode(new byte[0], 184) + dp60);
                // The header width is dp340 minus 140dp, so it shrinks with the capped box height.
                // The −34dp bottom margin overlaps it onto the content.
                RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(dp340 - (DimenUtil.dp(context, 70.0f) * 2), dp60);
                layoutParams6.bottomMargin = DimenUtil.dp(context, -34.0f);
                layoutParams6.topMargin = DimenUtil.dp(context, 10.0f);
                layoutParams6.addRule(2, contentId);
                layoutParams6.addRule(14);
                this.moreGameCallback.setLayoutParams(layoutParams6);
                // In landscape only, the 40dp close image sits to the right of the header (rule 1
                // is RIGHT_OF), 18dp from the top.
                RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(DimenUtil.dp(context, 40.0f), DimenUtil.dp(context, 40.0f));
                layoutParams7.addRule(1, logoId);
                layoutParams7.leftMargin = DimenUtil.dp(context, 10.0f);
                layoutParams7.topMargin = DimenUtil.dp(context, 18.0f);
                this.instance.setLayoutParams(layoutParams7);
            }
            // Requesting no title (feature 1) must come before setContentView, which is why it
            // follows all the layout work.
            requestWindowFeature(1);
            setContentView(viewGroup, new FrameLayout.LayoutParams(-1, -1));
            Window window = getWindow();
            if (window != null) {
                // Clears the dim-behind flag (2), then removes padding, sets a transparent
                // background, uses match-parent size and sets dim to 0, so only the inflated views
                // show over the screen.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
        }
    }

    /**
     * Unlike the other two setters, this does not touch visibility, and it needs no resolved view.
     */
    public void setCloseListener(View.OnClickListener onClickListener) {
        this.closeListener = onClickListener;
    }
}
