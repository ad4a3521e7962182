/*
 * Draws a pill-shaped button with two pulsing rounded ripples behind it and three small icons that
 * slide and fade near its right end. The constructor creates the child views, but nothing gets a
 * size until the first measure pass where both dimensions have arrived as exact specs. That pass
 * works out the button size and lays out the background, ripples, text and icons. It then puts one
 * AnimatorSet per animated view into a shared list and starts them all. Detaching from the window
 * cancels and empties that list, and colors and text are set through the public setters and
 * getButtonView.
 */
package com.quavotor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.views.RoundedImageView;
import com.yh.app.mi.R;

import java.util.ArrayList;
import java.util.List;

import lib.core.core.util.util.StringDecoder;
import lib.core.core.util.util.TextDecoder;
import lib.support.core.util.support.DisplayUtil;

public class RippleButton extends RelativeLayout {

    private RoundedImageView rippleFirst;
    private RoundedImageView rippleSecond;
    private RoundedImageView buttonBackground;
    private TextView buttonText;
    private ImageView rippleIconFirst;
    private ImageView rippleIconSecond;
    private ImageView rippleIconThird;
    /**
     * Last exact width and height seen in onMeasure; they stay 0 until an EXACTLY spec arrives,
     * and while either is 0 the setup does not run.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Set once the setup has run, so later measure passes do not lay out and start a second round
     * of animators.
     */
    private boolean sizeResolved;
    /**
     * Setup fills this with five sets: two ripple scales and three icon fades, started together
     * and cancelled together on detach.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    public RippleButton(Context context) {
        this(context, null);
    }

    public RippleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sizes the icon to a fifth of the button height, pins it right-aligned and vertically
     * centered, and queues its fade. Example with measuredWidth 500, finalWidth 300 and
     * finalHeight 100: the margin is (500-150)/2-25 = 150. The slide distance passed on is that
     * margin minus the side gap (500-300)/2 = 100 and the 10dp distance, so with 10dp = 30px it is
     * 20.
     */
    private void positionRippleIcon(ImageView rippleIcon, long startDelay, int finalWidth, int finalHeight) {
        int distance = DisplayUtil.dpToPx(getContext(), 10);
        LayoutParams iconLayoutParams = new LayoutParams(finalHeight / 5, finalHeight / 5);
        iconLayoutParams.rightMargin = (measuredWidth - finalWidth / 2) / 2 - (finalHeight / 4);
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rippleIcon.setLayoutParams(iconLayoutParams);
        AnimatorSet animator = createFadeAnimator(rippleIcon,startDelay,iconLayoutParams.rightMargin-(measuredWidth-finalWidth)/2-distance);
        animatorSets.add(animator);
    }


    /**
     * The two ripples start 1000 ms apart within a 2000 ms cycle, so one wave always trails the
     * other by half a cycle, and the icons follow each other 400 ms apart.
     */
    private void startRippleAnimation(int finalWidth, int finalHeight) {
       // 格式化按钮背景大小
        sizeCircleView(buttonBackground, finalWidth, finalHeight);
        sizeCircleView(rippleFirst, finalWidth, finalHeight);
        AnimatorSet childAnimator = createScaleAnimator(rippleFirst, 0, finalWidth, finalHeight);
        animatorSets.add(childAnimator);
        // 设置波纹大小
        sizeCircleView(rippleSecond, finalWidth, finalHeight);
        AnimatorSet childAnimator2 = createScaleAnimator(rippleSecond, 1000, finalWidth, finalHeight);
        animatorSets.add(childAnimator2);
        // 格式化文字
        LayoutParams textParams = (LayoutParams) buttonText.getLayoutParams();
        textParams.height = finalHeight;
        textParams.width = finalWidth;
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        buttonText.setLayoutParams(textParams);
        // 设置图标
        rippleIconFirst.setImageResource(R.drawable.ripple_icon);
        rippleIconSecond.setImageResource(R.drawable.ripple_icon);
        rippleIconThird.setImageResource(R.drawable.ripple_icon);
        // 位置
        positionRippleIcon(rippleIconFirst, 0, finalWidth, finalHeight);
        positionRippleIcon(rippleIconSecond, 400, finalWidth, finalHeight);
        positionRippleIcon(rippleIconThird, 800, finalWidth, finalHeight);

        // Starts every set in the list, including any sets already in it.
        for(AnimatorSet animatorSet:animatorSets){
            animatorSet.start();
        }
    }

    /**
     * Gives the child the button's size, centered, and sets its corner radius to half the height
     * so both ends are semicircles.
     */
    private void sizeCircleView(RoundedImageView child, int finalWidth, int finalHeight) {
        LayoutParams childParams = (LayoutParams) child.getLayoutParams();
        childParams.width = finalWidth;
        childParams.height = finalHeight;
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        child.setLayoutParams(childParams);
        child.setRadius(finalHeight / 2);
    }

    private AnimatorSet createScaleAnimator(RoundedImageView child, long startDelay, int finalWidth, int finalHeight) {
        AnimatorSet childAnimator = new AnimatorSet();
        int baseWidth = finalWidth;
        int baseHeight = finalHeight;
        // Both sides grow by the same number of pixels, two thirds of the gap between the view
        // height and the button height. Example with measuredHeight 150, finalHeight 100 and
        // finalWidth 300: the difference is 33, so X scales to 333/300 ≈ 1.11 and Y to 1.33. The
        // middle keyframe reaches two thirds of that growth.
        int difference = (measuredHeight - finalHeight) * 2 / 3;
        finalWidth = finalWidth + difference;
        finalHeight = finalHeight + difference;
        float finalScaleX = finalWidth * 1.0f / baseWidth;
        float finalScaleY = finalHeight * 1.0f / baseHeight;
        ObjectAnimator scaleFirstX = ObjectAnimator.ofFloat(child, TextDecoder.decode(new byte[]{}, 204), 1f, 1f + (finalScaleX - 1f) * 2 / 3, finalScaleX);
        ObjectAnimator scaleFirstY = ObjectAnimator.ofFloat(child, StringDecoder.decode(new byte[]{}, 40), 1f, 1f + (finalScaleY - 1f) * 2 / 3, finalScaleY);
        ObjectAnimator alphaFirst = ObjectAnimator.ofFloat(child, TextDecoder.decode(new byte[]{}, 247), 1f, 0.7f, 0f);
        // Each child repeats forever, and the 2000 ms set duration is applied to every child. The
        // start delay holds back only the first run.
        scaleFirstX.setRepeatCount(ValueAnimator.INFINITE);
        scaleFirstY.setRepeatCount(ValueAnimator.INFINITE);
        alphaFirst.setRepeatCount(ValueAnimator.INFINITE);
        childAnimator.setDuration(2000);
        childAnimator.setStartDelay(startDelay);
        childAnimator.play(scaleFirstX).with(scaleFirstY).with(alphaFirst);
        return childAnimator;
    }

    private AnimatorSet createFadeAnimator(View child, long startDelay, int diff) {
        AnimatorSet childAnimator = new AnimatorSet();
        float startRightMargin = diff;
        int widthPartitions = 40;
        float[] trans = new float[widthPartitions];
        // 前 35 段匀速移动到 29/30 处，后 5 段走完剩余的 1/30
        float widthPartition = 29f * (startRightMargin / 30f) / 35f;
        for (int partition = 0; partition < widthPartitions - 5; partition++) {
            trans[partition] = widthPartition * partition;
        }
        float restRightMargin = startRightMargin / 30f;
        float restPartition = 1f;
        for (int partition = widthPartitions - 5; partition < widthPartitions; partition++) {
            trans[partition] = startRightMargin - restRightMargin + restPartition * (restRightMargin / 5);
            restPartition++;
        }

        ObjectAnimator translation = ObjectAnimator.ofFloat(child, StringDecoder.decode(new byte[]{}, 223), trans);
        // The 40 alpha keyframes match the 40 translation frames, so both run on the same timing.
        // The icon fades in over 10 steps, holds at 1 for 6 frames, then drops by 1/24 per frame
        // to 0 at the end of the slide.
        float[] alphas = {0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0f};
        ObjectAnimator alpha = ObjectAnimator.ofFloat(child, StringDecoder.decode(new byte[]{}, 137), alphas);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        translation.setRepeatCount(ValueAnimator.INFINITE);
        childAnimator.setDuration(2000);
        childAnimator.setStartDelay(startDelay);
        childAnimator.play(translation).with(alpha);
        return childAnimator;
    }

    /**
     * Views are drawn in the order they are added here. The ripples sit at the bottom, then the
     * background, then the text, with the icons on top. None of them gets layout sizes until the
     * first measure pass.
     */
    private void initViews() {
        rippleFirst = new RoundedImageView(getContext());
        rippleSecond = new RoundedImageView(getContext());
        buttonBackground = new RoundedImageView(getContext());
        buttonText = new TextView(getContext());
        rippleIconFirst = new ImageView(getContext());
        rippleIconSecond = new ImageView(getContext());
        rippleIconThird = new ImageView(getContext());
        addView(rippleFirst);
        addView(rippleSecond);
        addView(buttonBackground);
        addView(buttonText);
        addView(rippleIconFirst);
        addView(rippleIconSecond);
        addView(rippleIconThird);

        buttonText.setBackgroundColor(Color.TRANSPARENT);
        buttonText.setId(R.id.button_text);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setTypeface(Typeface.DEFAULT_BOLD);
        buttonText.setTextColor(Color.WHITE);
        // The size is passed in raw pixels, so the value from DisplayUtil.dpToPx is used as is.
        buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dpToPx(getContext(), 9));
    }

    /**
     * Exposes the inner TextView so callers can set its text and styling.
     */
    public TextView getButtonView() {
        return buttonText;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            for(AnimatorSet animatorSet:animatorSets){
                animatorSet.cancel();
            }
            animatorSets.clear();
        } catch (Exception e) {
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        if (!sizeResolved && measuredWidth > 0 && measuredHeight > 0) {
            sizeResolved = true;
            // The button takes two thirds of the height and is at most five times that wide or
            // four fifths of the width. Example at 600x150: finalHeight 100 and finalWidth
            // min(500, 480) = 480.
            int finalHeight = measuredHeight * 2 / 3;
            int finalWidth = Math.min(finalHeight * 5, measuredWidth * 4 / 5);
            startRippleAnimation(finalWidth, finalHeight);
        }
    }

    /**
     * The solid color fills the background view, and the radius set during setup gives it the pill
     * shape.
     */
    public void setButtonColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        buttonBackground.setImageDrawable(drawable);
    }

    /**
     * One drawable instance is shared by both ripple views.
     */
    public void setRipplesColor(int color) {
        ColorDrawable drawable = new ColorDrawable(color);
        rippleFirst.setImageDrawable(drawable);
        rippleSecond.setImageDrawable(drawable);
    }
}
