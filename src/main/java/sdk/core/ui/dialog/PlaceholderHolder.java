/*
 * Builds a dialog that shows an amount, a scrolling content line, optional action buttons and a
 * close control, and picks its layout at runtime. The constructor calls init, which looks up a
 * layout resource by name. If that layout is found, init inflates it as a RelativeLayout and sizes
 * its parts from the screen's width and height. Otherwise it falls back to a second layout shown
 * in a centered, wrap-content window. Views found in init are kept in fields that the setters use
 * later, and the click handlers installed in init forward to whichever listener is stored at click
 * time.
 */
package sdk.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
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

import sdk.core.common.utils.display.DimensionUtil;
import sdk.core.common.utils.tools.Logger2;
import app.config.bootstrap.PrefsStore;
import sdk.security.text.codec.impl.StringCipher;
import sdk.security.text.codec.impl.StringDecoder;

/**
 * The dialog is fully built in its constructor, so every field below is set, or left null, before
 * any setter can run.
 */
public class PlaceholderHolder extends Dialog {

    public TextView loading;

    public ImageView progressIcon;

    public ImageView closeIcon;

    public ImageView defaultPayType;

    public TextView progressView;

    public LinearLayout vivoPrivilegeCallback;

    public LinearLayout contentLayout;

    public LinearLayout buttonRow;

    public TextView amountView;

    public View diskCache;

    public View tracker;

    public TextView titleView;

    /**
     * Read from PrefsStore with a default of 0; chooses which of the two rows is stacked below the
     * other in the RelativeLayout branch.
     */
    public int layoutType;

    /**
     * Holds a resource id, not a view: it is the id of buttonRow and is used as a RelativeLayout
     * anchor.
     */
    public int instance;

    /**
     * Also a resource id: the id of vivoPrivilegeCallback, used as an anchor when layoutType is 1.
     */
    public int moreGameCallback;


    /**
     * Read by the click handler on tracker at click time, so replacing it later takes effect
     * without rebinding the view.
     */
    public View.OnClickListener payCodeMap = null;
    public View.OnClickListener cacheStore = null;


    /**
     * amount is in hundredths and is shown only when positive; content must not be null, because
     * init calls content.length().
     */
    public PlaceholderHolder(Context context, int amount, String content) {
        super(context);
        init(context, amount, content);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Empty titles are ignored and a null title throws. titleView is assigned only in the
        // fallback branch of init, so in the RelativeLayout branch this does nothing. Dialog's own
        // title is never set.
        if (title.length()>0) {
            if (null!=this.titleView)  this.titleView.setText(title);
        }
    }

    public void setCacheListener(View.OnClickListener listener) {
        int bind = 0;
        // A null listener hides the button and a non-null one shows it. diskCache must have been
        // found in init, or this throws.
        if (null==listener) bind = View.GONE;
        else bind = View.VISIBLE;
        this.diskCache.setVisibility(bind);
        // The handler set on diskCache in init reads this field, which is why storing the listener
        // is enough to make the button act.
        this.cacheStore = listener;
    }

    public void setTrackerListener(View.OnClickListener listener) {
        int bind = 0;
        // Same show/hide rule as setCacheListener, applied to tracker and payCodeMap.
        if (null==listener) bind = View.GONE;
        else bind = View.VISIBLE;
        this.tracker.setVisibility(bind);
        this.payCodeMap = listener;
    }

    public void init(Context context, int amount, String content) {
        String id = getContext().getPackageName() ;
        // getIdentifier returns 0 when no resource has that name, and that 0 is what sends init to
        // the fallback branch below.
        int layoutId = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 13), id);
        layoutType = PrefsStore.getInt(StringDecoder.decode(new byte[]{}, 194), StringCipher.decode(new byte[]{}, 95), 0);
        Logger2.log(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 177)+layoutType+StringCipher.decode(new byte[]{}, 136)+amount);
        if (layoutId>0) {
            // Inflated without a parent, so no layout params from a parent apply; every child that
            // matters gets explicit params further down.
            RelativeLayout t = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId,null);
            int id_walletTabs = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 211), StringCipher.decode(new byte[]{}, 87), getContext().getPackageName());
            int id_wallet = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 212), StringCipher.decode(new byte[]{}, 33), getContext().getPackageName());
            contentLayout =  t.findViewById(id_walletTabs);
            defaultPayType = t.findViewById(id_wallet);
            int id_loading = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 167), getContext().getPackageName());
            loading = t.findViewById(id_loading);
            int id_amount = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 12), getContext().getPackageName());
            amountView  = t.findViewById(id_amount);
            int id_tracker = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 176), getContext().getPackageName());
            tracker = t.findViewById(id_tracker);
            int id_diskCache = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 106), getContext().getPackageName());
            diskCache = t.findViewById(id_diskCache);
            int id_closeIcon = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 81), getContext().getPackageName());
            closeIcon = t.findViewById(id_closeIcon );
            // Only the ids are kept here; the views are found two lines later and the ids are
            // reused as layout anchors.
            instance = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 84), getContext().getPackageName());
            moreGameCallback = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 5), getContext().getPackageName());

            buttonRow = t.findViewById(instance);
            vivoPrivilegeCallback = t.findViewById(moreGameCallback);

            // Type 0 puts vivoPrivilegeCallback 10dp below buttonRow, and type 1 puts buttonRow
            // 10dp below vivoPrivilegeCallback. Any other value keeps the order from the layout
            // file.
            if (layoutType==0) {
                final RelativeLayout.LayoutParams gameBtnLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gameBtnLP.addRule(RelativeLayout.BELOW , instance);
                gameBtnLP.topMargin = DimensionUtil.dp(context,10.0F);
                vivoPrivilegeCallback.setLayoutParams(gameBtnLP);
            }else if (layoutType==1) {
                final RelativeLayout.LayoutParams gameBtnLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                gameBtnLP.addRule(RelativeLayout.BELOW , moreGameCallback);
                gameBtnLP.topMargin = DimensionUtil.dp(context,10.0F);
                buttonRow.setLayoutParams(gameBtnLP);
            }


            if (amount>0) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 79));
                if (null!=amountView) {
                    // Divides by 100.0 before formatting, so an amount of 1999 becomes 19.99 ahead
                    // of the DecimalFormat pattern, and a fixed suffix is then appended.
                    String a = df.format(amount/100.0)+StringCipher.decode(new byte[]{}, 33);
                    amountView.setText(a);
                }
            }


            if (content.length()>0) {
                if (null!=loading) {
                    loading.setText(content);
                    // Horizontal scrolling with a repeat limit of -1 lets a long line scroll
                    // without end. TextView runs a marquee only while it is focused or selected,
                    // so focus is requested here.
                    loading.setHorizontallyScrolling(true);
                    loading.setMarqueeRepeatLimit(-1);
                    loading.setClickable(true);
                    loading.setFocusableInTouchMode(true);
                    loading.requestFocus();
                    // Clicking puts focus back on the text, which restarts the marquee if another
                    // view has taken focus.
                    loading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loading.setClickable(true);
                            loading.setFocusableInTouchMode(true);
                            loading.requestFocus();
                        }
                    });
                }
            }


            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // tracker and diskCache are not null-checked in this branch, so the layout must
            // contain both ids. Their handlers do nothing until a listener is stored through the
            // setters.
            tracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != payCodeMap) {
                        payCodeMap.onClick(v);
                    }
                }
            });
            diskCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null!=cacheStore) {
                        cacheStore.onClick(v);
                    }
                }
            });

            // Sizes come from the full display in pixels; DimensionUtil.dp converts the fixed
            // sizes so both sides are compared in pixels.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int maxW = displayMetrics.widthPixels;
            int maxH = displayMetrics.heightPixels;
            int bannerSize = DimensionUtil.dp(getContext(), 60.0F);
            int diskIcon = DimensionUtil.dp(getContext(), 350.0F);

            String diskTips = StringCipher.decode(new byte[]{}, 135)+diskIcon+StringDecoder.decode(new byte[]{}, 131)+maxW+StringCipher.decode(new byte[]{}, 147)+maxH;
            Logger2.log(StringDecoder.decode(new byte[]{}, 85), diskTips);
            // A width greater than the height is treated as landscape; a square screen takes the
            // portrait path.
            if (maxW>maxH) {
                //横屏

                int h = Math.min(maxH,diskIcon);
                // The content block is capped by the screen height. For example, with dp equal to
                // pixels and a 1280x720 screen, h = min(720, 350) = 350, w = 350 - 60 = 290, and
                // the block is 290 wide by 280 tall. Its negative bottom margin of 60 pulls it
                // down by the banner height.
                int w = h - bannerSize;
                RelativeLayout.LayoutParams flowLP = new RelativeLayout.LayoutParams(w,(w-DimensionUtil.dp(getContext(), 10.0F)));
                flowLP.bottomMargin = bannerSize * -1;
                flowLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(flowLP);

                String t1 = StringDecoder.decode(new byte[]{}, 108)+h;
                Logger2.log(StringDecoder.decode(new byte[]{}, 136), t1);

                String t2 = StringDecoder.decode(new byte[]{}, 212)+bannerSize;
                Logger2.log(StringDecoder.decode(new byte[]{}, 194), t2);
                int bannerBounceW = DimensionUtil.dp(getContext(), 70.0F);
                // The banner is 140dp narrower than h (210 wide in the example) and 60 tall. It
                // sits above the content block, and the -34dp bottom margin lets it overlap the
                // block's top edge.
                RelativeLayout.LayoutParams sidebarLP = new RelativeLayout.LayoutParams(h - bannerBounceW * 2, bannerSize);
                sidebarLP.bottomMargin = DimensionUtil.dp(getContext(),-34.0F);
                sidebarLP.topMargin = DimensionUtil.dp(getContext(), 10.0F);
                sidebarLP.addRule(RelativeLayout.ABOVE, id_walletTabs);
                sidebarLP.addRule(RelativeLayout.CENTER_HORIZONTAL);

                defaultPayType.setLayoutParams(sidebarLP);

                int sh = DimensionUtil.dp(getContext(), 40.0F);
                // The close icon is a 40dp square placed to the right of the banner, so it moves
                // together with the banner.
                RelativeLayout.LayoutParams lpToolbar = new RelativeLayout.LayoutParams(sh, sh);
                lpToolbar.addRule(RelativeLayout.RIGHT_OF, id_wallet );
                lpToolbar.leftMargin = DimensionUtil.dp(getContext(), 10.0F);
                lpToolbar.topMargin = DimensionUtil.dp(getContext(), 18.0F);
                closeIcon.setLayoutParams(lpToolbar);

            }else {
                //竖屏

                int rightMargin = DimensionUtil.dp(getContext(), 30.0F);
                // In portrait the content block spans the width minus 30dp on each side and is a
                // fixed 350dp tall, centered in the screen.
                RelativeLayout.LayoutParams c1RelaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,diskIcon);
                c1RelaLayoutParams.rightMargin = rightMargin;
                c1RelaLayoutParams.leftMargin = rightMargin;
                c1RelaLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(c1RelaLayoutParams);

                int bannerBounceW = DimensionUtil.dp(getContext(), 70.0F);
                // The banner is full width minus 70dp per side and overlaps the block's top edge
                // by 22dp. The close icon keeps its layout-file params in this orientation.
                RelativeLayout.LayoutParams c2RelaLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerSize);
                c2RelaLayoutParams.rightMargin = bannerBounceW;
                c2RelaLayoutParams.leftMargin = bannerBounceW;
                c2RelaLayoutParams.bottomMargin = DimensionUtil.dp(getContext(),-22.0F);
                c2RelaLayoutParams.addRule(RelativeLayout.ABOVE, id_walletTabs);
                c2RelaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                defaultPayType.setLayoutParams(c2RelaLayoutParams);


            }

            // Android requires requestWindowFeature before content is added, so this call must
            // stay ahead of setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(t, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window name = getWindow();
            if (null!=name) {
                // Together with the transparent background and zero padding, this makes the
                // full-screen window invisible except for the inflated views, with nothing dimmed
                // behind it.
                name.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                name.getDecorView().setPadding(0, 0, 0, 0);
                name.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                name.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                name.setDimAmount(0.0f);
            }
        }else {
            String package_id = context.getPackageName() ;
            Window n = this.getWindow();
            WindowManager.LayoutParams wlp = n.getAttributes();
            // The fallback window is centered and sized to its content instead of filling the
            // screen.
            n.setGravity(Gravity.CENTER);
            wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            n.setAttributes(wlp);
            ViewGroup t = (ViewGroup) LayoutInflater.from(context).inflate(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 100), context.getPackageName()), null);

            TextView serviceLineView = t.findViewById(R.id.txt_kfdh);
            serviceLineView.setText(StringDecoder.decode(new byte[]{}, 45));

            // The findViewById calls below search the dialog's content, so they only work after
            // this call.
            setContentView(t);
            int x = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 162), StringCipher.decode(new byte[]{}, 158), package_id);
            getWindow().setBackgroundDrawableResource(x);

            if (amount>0) {
                DecimalFormat df = new DecimalFormat(StringCipher.decode(new byte[]{}, 125));
                // This local hides the amountView field, so the field stays null in this branch;
                // the loading local below does the same, and getLoading then returns null.
                TextView amountView=null;
                int id_amount = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 58), StringCipher.decode(new byte[]{}, 194), context.getPackageName()) ;
                amountView = findViewById(id_amount);
                if(null!=amountView){
                    String t1 = df.format(amount/100.0)+StringDecoder.decode(new byte[]{}, 163);
                    amountView.setText(t1);
                }
            }
            if (content.length()>0) {
                int id_loading = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 5), StringCipher.decode(new byte[]{}, 183), context.getPackageName()) ;
                TextView loading = findViewById(id_loading);
                if (loading!=null) {
                    loading.setHorizontallyScrolling(true);
                    loading.setMarqueeRepeatLimit(-1);
                    loading.setClickable(true);
                    loading.setFocusableInTouchMode(true);
                    loading.requestFocus();
                    // Unlike the other branch, no click listener is added here, so once focus is
                    // lost the marquee stays stopped.
                    loading.setText(content);
                }
            }

            int id_progress = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 189), StringCipher.decode(new byte[]{}, 79), context.getPackageName()) ;
            progressView = findViewById(id_progress);

            //进度图块
            int id_progressIcon = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 152), StringCipher.decode(new byte[]{}, 39), context.getPackageName()) ;
            progressIcon = findViewById(id_progressIcon);

            //关闭图块
            int id_closeIcon = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 36), StringDecoder.decode(new byte[]{}, 185), context.getPackageName()) ;
            ImageButton closeIcon = findViewById(id_closeIcon);
            if (null!=closeIcon) {
                closeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            int id_tracker = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 139), StringCipher.decode(new byte[]{}, 22), context.getPackageName()) ;
            tracker = findViewById(id_tracker);
            if (null!=tracker) {
                tracker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null!=payCodeMap) {
                            payCodeMap.onClick(view);
                        }
                    }
                });
            }
            // Both optional buttons start hidden and appear only when a listener is passed to
            // setTrackerListener or setCacheListener.
            tracker.setVisibility(View.GONE);

            int id_diskCache = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 58), context.getPackageName()) ;
            diskCache = findViewById(id_diskCache);
            if (null!=diskCache) {
                diskCache.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null!=cacheStore) {
                            cacheStore.onClick(view);
                        }
                    }
                });
            }

            diskCache.setVisibility(View.GONE);
            int id_title = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 243), StringCipher.decode(new byte[]{}, 166), context.getPackageName()) ;
            // Only this branch assigns titleView, progressView and progressIcon, the views that
            // setTitle and setProgress use.
            titleView = findViewById(id_title);
        }
    }

    /**
     * Static accessors return the stored listeners and view; each returns null when nothing was
     * set or found.
     */
    public static View.OnClickListener getPayCodeMap(PlaceholderHolder emoji) {

        return emoji.payCodeMap;
    }

    public static View.OnClickListener getCacheStore(PlaceholderHolder emoji) {

        return emoji.cacheStore;
    }

    public static TextView getLoading(PlaceholderHolder emoji) {

        return emoji.loading;
    }

    public void setProgress(float progress) {
        // Values of 0 or below change nothing, and a shown progress line is never hidden again.
        // The fraction is multiplied by 100 and truncated, so 0.456 is shown as 45 between a fixed
        // prefix and suffix. progressView is null in the RelativeLayout branch, so this does
        // nothing there.
        if (progress>0 && null!=this.progressView) {
            String string = StringCipher.decode(new byte[]{}, 151)+(int)(progress*100)+StringCipher.decode(new byte[]{}, 91);
            this.progressView.setText(string);
            this.progressView.setVisibility(View.VISIBLE);
            this.progressIcon.setVisibility(View.VISIBLE);
        }
    }


}
