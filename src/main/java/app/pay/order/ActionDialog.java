/*
 * Builds a dialog from a layout resource found by name at runtime, sizes its content container,
 * icon and buttons for the current screen orientation, and shows it across the whole window over a
 * transparent, undimmed background. The constructor runs inflateLayout, so the view fields are set
 * before any setter runs. The three setters only store callbacks, and two of them also show or
 * hide a view. The click handlers wired in inflateLayout read those callbacks when a click
 * happens. An integer read from Prefs decides which of the two button rows is stacked below the
 * other.
 */
package app.pay.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.lib.strings.codec.impl.AltStringDecoder;
import app.lib.strings.codec.impl.StringDecoder;
import app.pay.core.common.display.DisplayUtil;
import app.pay.core.common.util.Logger2;
import app.pay.core.common.util.Prefs;

public class ActionDialog extends Dialog {
    public LinearLayout contentContainer;
    public ImageView iconImage;
    public View cancelButton, neutralButton;
    public ImageView confirmButton;
    /**
     * The two ids are resolved by name and are 0 if the name isn't found. layoutMode keeps the
     * stored value read in inflateLayout.
     */
    public int confirmButtonId, secondButtonRowId, layoutMode;
    public LinearLayout secondButtonRow;
    public LinearLayout firstButtonRow;
    /**
     * The callbacks stay null until they are set, and every click handler checks for null first,
     * so a callback that was never set does nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener neutralListener = null;
    public View.OnClickListener cancelListener = null;

    public ActionDialog(Context context) {
        super(context);
        // This runs in the constructor, so the view fields are filled (or stay null when the
        // layout isn't found) before any setter or show call.
        inflateLayout(context);
    }

    /**
     * This only stores the callback, which confirmButton's click handler calls just before the
     * dialog dismisses.
     */
    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener hides cancelButton with GONE, so it takes no space, and a non-null one
        // shows it. The stored callback runs when cancelButton is clicked, and cancelButton must
        // already have been looked up by inflateLayout.
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(visibility);
        this.confirmListener = listener;
    }

    public void setNeutralListener(View.OnClickListener listener) {
        // This follows the same pattern for neutralButton: its visibility depends on whether the
        // listener is null, and the callback runs when neutralButton is clicked.
        int visibility = listener == null ? View.GONE : View.VISIBLE;
        neutralButton.setVisibility(visibility);
        this.neutralListener = listener;
    }

    public void inflateLayout(Context context){
        // look up the layout and its views by resource name, place firstButtonRow and secondButtonRow
        // according to the stored layout mode and size the views for the screen orientation
        int layoutId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 229), context.getPackageName());
        // This defaults to 0 when nothing is stored. Only 0 and 1 change the row placement, and
        // any other value leaves both rows where the inflated layout put them.
        layoutMode = Prefs.getInt(AltStringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 181), 0);

        // getIdentifier returns 0 for a name it can't find. In that case nothing is inflated, no
        // content view is set and the view fields stay null.
        if (layoutId > 0) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(layoutId, null);
            int containerId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 43), context.getPackageName());
            int imageId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 106), AltStringDecoder.decode(new byte[]{}, 6), context.getPackageName());
            contentContainer = (LinearLayout) layout.findViewById(containerId);
            iconImage = (ImageView) layout.findViewById(imageId);
            cancelButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 86), AltStringDecoder.decode(new byte[]{}, 85), context.getPackageName()));
            neutralButton = layout.findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 178), AltStringDecoder.decode(new byte[]{}, 242), context.getPackageName()));
            confirmButton = (ImageView) layout.findViewById(context.getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 244), AltStringDecoder.decode(new byte[]{}, 37), context.getPackageName()));
            confirmButtonId = this.getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 31), AltStringDecoder.decode(new byte[]{}, 216), this.getContext().getPackageName());
            secondButtonRowId = this.getContext().getResources().getIdentifier(AltStringDecoder.decode(new byte[]{}, 201), AltStringDecoder.decode(new byte[]{}, 9), this.getContext().getPackageName());
            // secondButtonRow is the view with id confirmButtonId and firstButtonRow is the view
            // with secondButtonRowId. The BELOW rules further down refer to these ids.
            secondButtonRow = (LinearLayout) layout.findViewById(confirmButtonId);
            firstButtonRow = (LinearLayout) layout.findViewById(secondButtonRowId);
            // the layout mode decides which of the two rows is placed below the other
            RelativeLayout.LayoutParams params2;
            // In mode 0, firstButtonRow goes 20dp below the view with confirmButtonId, which is
            // secondButtonRow. In mode 1, secondButtonRow goes 20dp below firstButtonRow.
            if(layoutMode == 0) {
                params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.BELOW, confirmButtonId);
                params2.topMargin = DisplayUtil.dpToPx(context, (float) 20);
                firstButtonRow.setLayoutParams(params2);
            } else if(layoutMode == 1) {
                params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.BELOW, secondButtonRowId);
                params2.topMargin = DisplayUtil.dpToPx(context, (float) 20);
                secondButtonRow.setLayoutParams(params2);
            }

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fade from transparent to opaque is started and dismiss() follows at
                    // once, so the animation is not awaited and the callback runs before the
                    // dialog closes.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                    animator.setDuration(300);
                    animator.start();
                    if (cancelListener != null)
                        cancelListener.onClick(v);
                    dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike confirmButton's handler, this one does not dismiss, so the dialog
                    // stays open unless the callback closes it.
                    if (confirmListener != null)
                        confirmListener.onClick(v);
                }
            });

            // This handler also leaves the dialog open after calling the callback.
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (neutralListener != null)
                        neutralListener.onClick(v);
                }
            });
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // The default display's metrics follow the current orientation, so width greater than
            // height means landscape.
            this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int buttonHeight = DisplayUtil.dpToPx(context, 60F);
            int maxContainerHeight = DisplayUtil.dpToPx(context, 340F);
            Logger2.log(StringDecoder.decode(new byte[]{}, 79), AltStringDecoder.decode(new byte[]{}, 254) + maxContainerHeight + StringDecoder.decode(new byte[]{}, 6) + screenWidth + StringDecoder.decode(new byte[]{}, 190) + screenHeight);
            if (screenWidth > screenHeight) {
                // In landscape the container side is capped by the screen height. For example, on
                // a 1280x720 screen with dpToPx giving 340, 60, 10 and 70 for those dp values:
                // widthParam is 340, containerHeight is 280, the container is 280x270 and the icon
                // is 200 wide (340 - 140) and 60 high. On a 1280x300 screen widthParam becomes 300
                // and containerHeight becomes 240.
                int widthParam = maxContainerHeight > screenHeight ? screenHeight : maxContainerHeight;
                int containerHeight = widthParam - buttonHeight;
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(containerHeight, containerHeight - DisplayUtil.dpToPx(context, 10F));
                imageParams.bottomMargin = buttonHeight * -1;
                imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                contentContainer.setLayoutParams(imageParams);
                Logger2.log(StringDecoder.decode(new byte[]{}, 3), AltStringDecoder.decode(new byte[]{}, 179) + widthParam);
                Logger2.log(StringDecoder.decode(new byte[]{}, 189), AltStringDecoder.decode(new byte[]{}, 35) + buttonHeight);
                int imageSize = widthParam - DisplayUtil.dpToPx(context, 70F) * 2;
                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(imageSize, buttonHeight);
                // ABOVE puts the icon's bottom at the container's top, and the negative 34dp
                // bottom margin pulls the icon down so it overlaps the container's top edge.
                buttonParams.bottomMargin = DisplayUtil.dpToPx(context, (float) -34);
                buttonParams.topMargin = DisplayUtil.dpToPx(context, 10F);
                buttonParams.addRule(RelativeLayout.ABOVE, containerId);
                buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconImage.setLayoutParams(buttonParams);

                int confirmImageSize = DisplayUtil.dpToPx(context, 40F);
                RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(confirmImageSize, confirmImageSize);
                // In landscape, confirmButton becomes a 40dp square to the right of the icon, 10dp
                // away from it and 18dp from the top. In portrait it keeps its inflated layout
                // params.
                confirmParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                confirmParams.leftMargin = DisplayUtil.dpToPx(context, (float) 10);
                confirmParams.topMargin = DisplayUtil.dpToPx(context, (float) 18);
                confirmButton.setLayoutParams(confirmParams);

            } else {
                // In portrait, the container spans the width less 30dp on each side at the full
                // 340dp height. The icon spans the width less 70dp on each side at one button
                // height, pulled 22dp down over the container's top.
                int margin = DisplayUtil.dpToPx(context, (float) 30);
                RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxContainerHeight);
                containerParams.rightMargin = margin;
                containerParams.leftMargin = margin;
                containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                contentContainer.setLayoutParams(containerParams);
                margin = DisplayUtil.dpToPx(context, (float) 70);
                containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                containerParams.rightMargin = margin;
                containerParams.leftMargin = margin;
                containerParams.bottomMargin = DisplayUtil.dpToPx(context, -22F);
                containerParams.addRule(RelativeLayout.ABOVE, containerId);
                containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconImage.setLayoutParams(containerParams);
            }
            // Android requires requestWindowFeature to be called before setContentView; calling it
            // after adding content throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            Window window = this.getWindow();
            if (window != null) {
                // Clearing the dim flag, a dim amount of zero, a transparent background, zero
                // decor padding and a full-size window let the layout fill the screen while what
                // lies behind it stays visible and undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0);
            }
        }
    }
}
