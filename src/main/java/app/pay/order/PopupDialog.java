/*
 * Builds a popup Dialog from layouts and view ids that it looks up by name through
 * Resources.getIdentifier, with the names supplied by StringDecoder and StringDecoder2. The
 * constructor runs initView, which takes one of two paths. If the first layout exists, it is
 * inflated, its header, footer, body and icon are arranged by layoutType and by screen
 * orientation, and the window is made full-screen and transparent. Otherwise a second layout is
 * shown in a centred, wrap-content window. Both paths fill the percentage and message texts and
 * forward button clicks through the listener fields, which the setters can replace later; setTitle
 * and setProgress do nothing when the path taken left their views unassigned.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import java.text.DecimalFormat;

import app.core.text.codec.strings.StringDecoder;
import app.core.text.codec.strings.StringDecoder2;
import app.pay.core.util.common.JsonUtil;
import app.pay.core.util.common.Logger2;
import app.pay.core.util.display.DisplayUtil;

/**
 * 弹出框
 */
public class PopupDialog extends Dialog {
    public TextView messageText, percentText, progressText, titleView;
    /**
     * Chooses how the header and footer are stacked in the first layout: 0 puts the footer under
     * the header, 1 puts the header under the footer, and any other value keeps the arrangement
     * from the layout file.
     */
    public int layoutType;
    public View leftButton, rightButton;
    public ImageView closeButton, iconView;
    public ImageView displayCount;
    /**
     * Resource ids of the header and footer, kept because the layoutType rules anchor one block
     * below the other by id.
     */
    public int headerId, footerId;
    public LinearLayout bodyLayout, footerLayout/* 底部 */;
    /* 头部 */
    public LinearLayout headerLayout;
    /**
     * Read when a button is clicked rather than captured when the click handler is installed, so a
     * listener set after construction still takes effect; null means the click is ignored.
     */
    public View.OnClickListener leftListener = null;
    public View.OnClickListener rightListener = null;

    /**
     * The int argument becomes initView's width parameter, which is shown as a percentage, and
     * data becomes the message text; data must not be null because initView calls length() on it.
     */
    public PopupDialog(Context context, int port, String data) {
        super(context);
        initView(context, port, data);
    }

    /**
     * 左侧控件 - setter
     */
    public void setLeftListener(View.OnClickListener listener) {
        // Precondition: initView must have found the left button, since it is used directly here.
        // A null listener hides the button and a non-null one shows it, and the handler installed
        // in initView forwards clicks to whatever leftListener holds at that moment.
        leftButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        leftListener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title leaves the current text in place; titleView is only looked up on the
        // fallback path of initView, so on the first-layout path this method changes nothing.
        CharSequence exists = title;
        if (exists.length() > 0 && titleView != null) {
            titleView.setText(exists);
        }
    }

    /**
     * 显示百分比文字及其图标（仅当值大于0时）
     */
    public void setProgress(float progress) {
        // Only positive values are shown, and 0 or below leaves the views as they are;
        // progressText is only assigned on the fallback path, so on the first-layout path nothing
        // happens. Example: 0.5f gives (int)(50.0f) = 50, placed between two decoded strings, and
        // because the cast truncates, 0.129f shows 12.
        if (progress > 0.0f && progressText != null) {
            progressText.setText(StringDecoder.decode(new byte[]{}, 231) + (int) (progress * 100.0f)
                    + StringDecoder.decode(new byte[]{}, 23));
            progressText.setVisibility(View.VISIBLE);
            displayCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 右侧控件 - setter
     */
    public void setRightListener(View.OnClickListener listener) {
        // Same rule as the left button: null hides the right button, non-null shows it, and clicks
        // are forwarded through rightListener.
        rightButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        rightListener = listener;
    }

    /**
     * 初始化
     */
    public void initView(Context context/* 上下文 */, int width, String data) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        /* 获取弹窗的布局文件id */
        int displayApiId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 55), packageName);
        // layoutType is read through JsonUtil.readInt with 0 as its last argument, then logged
        // together with the width argument.
        this.layoutType = JsonUtil.readInt(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 12), 0);
        String str2 = StringDecoder2.decode(new byte[]{}, 146) + layoutType + StringDecoder.decode(new byte[]{}, 251) + width;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 154), str2);
        // getIdentifier returns 0 when no resource matches the name, so a positive id means the
        // first layout exists in this package and the full-screen path runs; otherwise control
        // falls through to the fallback layout after the return below.
        if (displayApiId > 0) {
            // The root must be a RelativeLayout, since every placement rule below is a
            // RelativeLayout rule; it is inflated without a parent, and setContentView later
            // supplies match-parent params.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(displayApiId, null);
            Resources resources2 = getContext().getResources();
            String packageName2 = getContext().getPackageName();
            int progressId = resources2.getIdentifier(StringDecoder2.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 167), packageName2);
            Resources resources3 = getContext().getResources();
            String packageName3 = getContext().getPackageName();
            int iconViewId = resources3.getIdentifier(StringDecoder2.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 119), packageName3);

            // progressId names the body block and is later the anchor the icon is placed above,
            // while iconViewId is the anchor the close button sits to the right of in landscape.
            bodyLayout = (LinearLayout) layout.findViewById(progressId);
            iconView = (ImageView) layout.findViewById(iconViewId);


            Resources resources5 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            messageText = layout.findViewById(resources5.getIdentifier(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 254), packageName5));
            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            percentText = layout.findViewById(resources6.getIdentifier(StringDecoder2.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 79), packageName6));

            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            leftButton = layout.findViewById(resources7.getIdentifier(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 16), packageName7));

            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            rightButton = layout.findViewById(resources8.getIdentifier(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 59), packageName8));

            Resources resources9 = getContext().getResources();
            String packageName9 = getContext().getPackageName();
            closeButton = (ImageView) layout.findViewById(resources9.getIdentifier(StringDecoder.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 147), packageName9));

            Resources resources10 = getContext().getResources();
            String packageName10 = getContext().getPackageName();
            /* 获取弹窗头部控件的id */
            headerId = resources10.getIdentifier(StringDecoder2.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 149), packageName10);
            Resources resources11 = getContext().getResources();
            String packageName11 = getContext().getPackageName();
            /* 获取弹窗脚部控件的id */
            footerId = resources11.getIdentifier(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 186), packageName11);
            // When layoutType is 0 or 1, both blocks must exist in the layout, since one of them
            // is given new params directly.
            headerLayout = (LinearLayout) layout.findViewById(headerId);
            footerLayout = (LinearLayout) layout.findViewById(footerId);
            /* 设置控件的样式 */
            if (this.layoutType == 0) {
                // New params replace any rules from the layout file, so the footer keeps only full
                // width, wrap-content height, the below-header rule and a top margin of
                // DisplayUtil.dp(10).
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                /* 放在头部之下 */
                params.addRule(RelativeLayout.BELOW, headerId);
                int dp = DisplayUtil.dp(context, 10.0f);
                params.topMargin = dp;
                footerLayout.setLayoutParams(params);
            } else if (this.layoutType == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, footerId);
                int dp = DisplayUtil.dp(context, 10.0f);
                params.topMargin = dp;
                headerLayout.setLayoutParams(params);
            }

            // The int is treated as hundredths: 250 becomes 2.5 before DecimalFormat applies its
            // decoded pattern and a decoded suffix is appended, and 0 or below leaves the layout's
            // text unchanged.
            if (width > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 52));
                if (percentText != null) {
                    String format = decimalFormat.format(width / 100.0);
                    String replaceAll = format + StringDecoder2.decode(new byte[]{}, 103);
                    percentText.setText(replaceAll);
                }
            }
            // An empty message keeps the layout's text. Horizontal scrolling with a repeat limit
            // of -1 lets TextView's marquee, when the layout sets ellipsize to marquee, loop
            // without end, and the marquee only runs while the view is focused or selected, hence
            // requestFocus.
            if (data.length() > 0 && messageText != null) {
                messageText.setText(data);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Tapping the message requests focus again, restoring the scrolling after another
                // view has taken focus.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }
            // Precondition: the layout must contain the close, left and right views, as all three
            // are used directly here.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
            // The screen size in pixels from the default display decides the branch: a screen
            // wider than it is tall takes the landscape arrangement.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            int height/* 高度 */, width1/* 宽度 */;
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width1 = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            int dp = DisplayUtil.dp(getContext(), 60.0f);
            int dp2 = DisplayUtil.dp(getContext(), 350.0f);
            String str22 = StringDecoder.decode(new byte[]{}, 172) + dp2 + StringDecoder2.decode(new byte[]{}, 177) + width1 + StringDecoder2.decode(new byte[]{}, 122) + height;
            Logger2.log(StringDecoder.decode(new byte[]{}, 147), str22);
            if (width1 > height) {
                // In landscape the body's side starts at DisplayUtil.dp(350) and is capped at the
                // screen height so that it fits vertically.
                if (dp2 > height) {
                    dp2 = height;
                }
                // Example, assuming DisplayUtil.dp returns 120 for 60, 700 for 350 and 20 for 10:
                // on a 1280x720 screen 700 is under 720, so the body is 580 wide and 560 high; on
                // a 1280x600 screen dp2 becomes 600 and the body is 480 by 460. Rule 13 is
                // RelativeLayout.CENTER_IN_PARENT.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2 - dp, dp2 - dp - DisplayUtil.dp(getContext(), 10.0f));
                params.bottomMargin = dp * -1;
                params.addRule(13);
                bodyLayout.setLayoutParams(params);
                String format = StringDecoder.decode(new byte[]{}, 166) + dp2;
                Logger2.log(StringDecoder2.decode(new byte[]{}, 78), format);
                String format2 = StringDecoder.decode(new byte[]{}, 62) + dp;
                Logger2.log(StringDecoder.decode(new byte[]{}, 193), format2);
                int dp3 = DisplayUtil.dp(getContext(), 70.0f);
                // The icon is dp high and narrower than the body side by twice DisplayUtil.dp(70);
                // with the numbers above that is 700 - 2*140 = 420 wide. It sits above the body,
                // centred, and its negative bottom margin pulls it down over the body's top edge.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(dp2 - (dp3 * 2), dp);
                params2.bottomMargin = DisplayUtil.dp(getContext(), -34.0f);
                params2.topMargin = DisplayUtil.dp(getContext(), 10.0f);
                params2.addRule(RelativeLayout.ABOVE, progressId);
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(params2);
                int dp4 = DisplayUtil.dp(getContext(), 40.0f);
                // The close button is a square of DisplayUtil.dp(40), placed to the right of the
                // icon and offset by DisplayUtil.dp(10) to the left and DisplayUtil.dp(18) from
                // the top.
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(dp4, dp4);
                params3.addRule(RelativeLayout.RIGHT_OF, iconViewId);
                params3.leftMargin = DisplayUtil.dp(getContext(), 10.0f);
                params3.topMargin = DisplayUtil.dp(getContext(), 18.0f);
                closeButton.setLayoutParams(params3);
            } else {
                // In portrait the body spans the width less DisplayUtil.dp(30) on each side and is
                // DisplayUtil.dp(350) high, without the height cap used in landscape; it is
                // centred in the parent.
                int dp5 = DisplayUtil.dp(getContext(), 30.0f);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2);
                params.rightMargin = dp5;
                params.leftMargin = dp5;
                params.addRule(13);
                bodyLayout.setLayoutParams(params);
                int dp6 = DisplayUtil.dp(getContext(), 70.0f);
                // The icon spans the width less DisplayUtil.dp(70) on each side, is dp high, sits
                // above the body and overlaps it by DisplayUtil.dp(22) through the negative bottom
                // margin; the close button keeps its layout-file position here.
                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp);
                params3.rightMargin = dp6;
                params3.leftMargin = dp6;
                params3.bottomMargin = DisplayUtil.dp(getContext(), -22.0f);
                params3.addRule(RelativeLayout.ABOVE, progressId);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(params3);
            }
            // Android requires requestWindowFeature before content is added, so this call must
            // come before setContentView or it throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window dialogWindow = getWindow();
            // With no dimming, a transparent background, zero decor padding and a match-parent
            // window, the inflated RelativeLayout covers the screen, and its own margins and
            // centring position the popup.
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogWindow.setDimAmount(0f);
            }
            // Ends the first-layout path, so the fallback code below runs only when that layout
            // was not found.
            return;
        }
        String packageName3 = context.getPackageName();
        // On the fallback path the window is centred and sized to wrap its content, unlike the
        // full-screen first path.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        Resources resources2 = context.getResources();
        String packageName2 = context.getPackageName();
        int layoutId = resources2.getIdentifier(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 98), packageName2);
        // Precondition: the fallback layout must exist as well, since its id goes straight to
        // inflate.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        // This view is found through the generated R class rather than by name, so the fallback
        // layout must declare that id.
        TextView txt_kfdh = (TextView) contentView.findViewById(R.id.txt_kfdh);
        txt_kfdh.setText(StringDecoder.decode(new byte[]{}, 106));
        // The dialog's findViewById calls below search this content, so they only work after
        // setContentView.
        setContentView(contentView);
        int backgroundId = context.getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 190), packageName3);
        getWindow().setBackgroundDrawableResource(backgroundId);
        if (width > 0) {
            DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 15));
            Resources resources4 = context.getResources();
            String packageName4 = context.getPackageName();
            // Here percentText and messageText are local variables, so the fields with those names
            // stay null on this path; the percentage is computed the same way as on the first
            // path.
            TextView percentText = (TextView) findViewById(resources4.getIdentifier(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 104), packageName4));
            if (percentText != null) {
                String format2 = decimalFormat.format(width / 100.0);
                String replaceAll = format2 + StringDecoder.decode(new byte[]{}, 64);
                percentText.setText(replaceAll);
            }
        }
        // Unlike the first path, no click handler is installed to request focus again, so the
        // marquee depends on keeping the focus given here.
        if (data.length() > 0) {
            Resources resources5 = context.getResources();
            String packageName5 = context.getPackageName();
            TextView messageText = (TextView) findViewById(resources5.getIdentifier(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 48), packageName5));
            if (messageText != null) {
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setText(data);
            }
        }
        Resources resources11 = context.getResources();
        String packageName11 = context.getPackageName();
        // progressText and displayCount are assigned only on this path, which is what lets
        // setProgress show them later.
        progressText = findViewById(resources11.getIdentifier(StringDecoder2.decode(new byte[]{}, 68), StringDecoder2.decode(new byte[]{}, 166), packageName11));
        Resources resources6 = context.getResources();
        String packageName6 = context.getPackageName();
        displayCount = (ImageView) findViewById(resources6.getIdentifier(StringDecoder.decode(new byte[]{}, 15), StringDecoder2.decode(new byte[]{}, 101), packageName6));

        Resources resources10 = context.getResources();
        String packageName10 = context.getPackageName();
        // The close button is a local ImageButton here, so the closeButton field stays null on
        // this path.
        ImageButton closeButton = (ImageButton) findViewById(resources10.getIdentifier(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 83), packageName10));
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        Resources resources9 = context.getResources();
        String packageName9 = context.getPackageName();
        leftButton = findViewById(resources9.getIdentifier(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 12), packageName9));
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftListener != null) {
                        leftListener.onClick(v);
                    }
                }
            });
        }
        // Both buttons start hidden, and setLeftListener or setRightListener shows them; the
        // visibility call runs even when the view was not found, so the layout must contain both
        // buttons.
        leftButton.setVisibility(View.GONE);
        Resources resources8 = context.getResources();
        String packageName8 = context.getPackageName();
        rightButton = findViewById(resources8.getIdentifier(StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 110), packageName8));
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightListener != null) {
                        rightListener.onClick(v);
                    }
                }
            });
        }
        rightButton.setVisibility(View.GONE);
        Resources resources4 = context.getResources();
        String packageName4 = context.getPackageName();
        // titleView is assigned only on this path, so setTitle has an effect only when the
        // fallback layout was used.
        titleView = findViewById(resources4.getIdentifier(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 237), packageName4));
    }
}
