/*
 * Draws a filled circle with a progress arc that starts at the top and runs clockwise, plus a
 * centred label, and animates both with an Android CountDownTimer. The constructor reads styled
 * attributes, then initPaints builds the three paints and the text layout that onMeasure and
 * onDraw depend on. startCountDown derives the arc's starting sweep from how much of timeLength
 * has already elapsed. Every 50 ms tick then recomputes the sweep and label and invalidates the
 * view, and onFinish fills the ring and notifies the listener. Call setTimeLength before
 * startCountDown, because every sweep is computed as a fraction of timeLength.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yh.mnnxj.mi.R;

import core.base.base.util.util.StringDecoder;
import core.base.base.util.util.TextDecoder;
import core.sdk.base.log.Logger;

public class CircleCountdownView extends View {

    private static final int DEFAULT_RING_COLOR = 0x50555555;
    private static final float DEFAULT_STROKE_WIDTH = 5;
    private static final int DEFAULT_ARC_COLOR = 0xFF6ADBFE;
    private static final float DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final String TAG = CircleCountdownView.class.getSimpleName();
    private int ringColor;
    private float strokeWidth;
    private int arcColor;
    private float textSize;
    private String text;
    private String emptyText = "";
    private int textColor;
    private Paint circlePaint;
    private TextPaint textPaint;
    private Paint arcPaint;
    private StaticLayout textLayout;
    /**
     * Degrees in the range 0 to 360, drawn from the -90 degree start angle, which is the top of
     * the circle.
     */
    private float sweepAngle = 0;
    /**
     * Denominator of every sweep calculation; zero makes the float division yield NaN or infinity.
     */
    private long timeLength = 5000;//数值统一用毫秒
    public CountDownTimer timer = null;
    private CountdownListener listener;

    public CircleCountdownView(Context context) {
        this(context, null);
    }

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each getter below reads by position in this array, so reordering the array changes which
        // value lands in which field.
        TypedArray array =
                context.obtainStyledAttributes(attrs,
                        new int[]{R.attr.nk_, R.attr.z1b, R.attr.x6g, R.attr.jre,
                                R.attr.byr, R.attr.d6z});
        ringColor = array.getColor(0, DEFAULT_RING_COLOR);
        strokeWidth = array.getDimension(2, DEFAULT_STROKE_WIDTH);
        arcColor = array.getColor(1, DEFAULT_ARC_COLOR);
        text = array.getString(3);
        if (text == null) {
            text = emptyText;
        }
        textSize = array.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = array.getColor(4, DEFAULT_TEXT_COLOR);
        array.recycle();
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(ringColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout is as wide as the measured initial text, so it never wraps; an empty label
        // gives a width of zero.
        int textWidth = (int) textPaint.measureText(text);
        textLayout =
                new StaticLayout(text, textPaint, textWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override public void onDraw(Canvas canvas) {
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();
        int shortSide = Math.min(layoutWidth, layoutHeight);
        // integer halves, widened to float
        float centerX = layoutWidth / 2;
        float centerY = layoutHeight / 2;
        // The radius is half the shorter side, so the circle always fits inside the view.
        canvas.drawCircle(centerX, centerY, (int) (shortSide / 2), circlePaint);
        float startingAngle = -90f;
        RectF arcRect;
        // The arc box is a square with sides equal to the short side, centred along the longer
        // axis and inset by half the stroke so the stroke stays inside the view. Example: with
        // 200x100 and a stroke of 5, the box is 52.5, 2.5, 147.5, 97.5.
        if (layoutWidth > layoutHeight) {
            arcRect =
                    new RectF(centerX - (shortSide / 2) + (strokeWidth / 2), 0 + (strokeWidth / 2),
                            centerX + (shortSide / 2) - (strokeWidth / 2), layoutHeight - (strokeWidth / 2));
        } else {
            arcRect =
                    new RectF(0 + (strokeWidth / 2), centerY - (shortSide / 2) + (strokeWidth / 2),
                            layoutWidth - (strokeWidth / 2), centerY - (strokeWidth / 2) + (shortSide / 2));
        }
        canvas.drawArc(arcRect, startingAngle, sweepAngle, false, arcPaint);
        // Shifting the baseline by half the text size minus the descent places the glyphs roughly
        // at the vertical centre.
        canvas.drawText(this.text, centerX, centerY - textPaint.descent() + textPaint.getTextSize() / 2f, textPaint);
        // Moves the origin so the layout starts at the horizontal centre and is raised by half its
        // height.
        canvas.translate(centerX, centerY - (textLayout.getHeight() / 2));
        textLayout.draw(canvas);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        // Only EXACTLY takes the parent's size; AT_MOST and UNSPECIFIED fall back to the text
        // layout's size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textLayout.getWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight();
        }
        setMeasuredDimension(width, height);
    }

    public void setCountDownTimerListener(CountdownListener countDownTimerListener) {
        this.listener = countDownTimerListener;
    }

    //重置时间显示文字
    public void setEndText(String text) {
        this.text = text;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            // When the text matches this decoded string, the size drops to 35 px, and later calls
            // never restore it.
            if (text.equals(StringDecoder.decode(new byte[]{}, 102))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    //传入倒计时毫秒数
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        // Integer division shows whole seconds, so 5500 ms gives "5"; the sweep is left unchanged.
        text = String.valueOf(timeLength / 1000);
        invalidate();
    }

    /**
     * 倒计时方法
     *
     * @param second 间隔毫秒
     */
    public void startCountDown(long second) {
        // onStarted fires on every call, before any running timer is cancelled, even when the
        // input is not positive.
        if (listener != null) listener.onStarted();
        if (timer != null) timer.cancel();
        if (second > 0) {
            // Example: with timeLength 5000 and second 2000, 3000 ms have elapsed, giving
            // 3000/5000*360 = 216 degrees.
            float tempSecond = timeLength - second;
            sweepAngle = (tempSecond / timeLength) * 360;
            text = String.valueOf(second / 1000);
            // When the whole-second label matches one decoded string and at least 50 ms remain, it
            // is replaced by another.
            if (text.equals(TextDecoder.decode(new byte[]{}, 253)) && second / 50 > 0) {
                text = TextDecoder.decode(new byte[]{}, 1);
            }
            invalidate();
        } else {
            // For a non-positive input, the timer still starts with 0 ms, so onFinish soon sets
            // the full 360 sweep.
            sweepAngle = 0;
            second = 0;
        }
        Logger.log(TAG, TextDecoder.decode(new byte[]{}, 253) + timeLength
                + StringDecoder.decode(new byte[]{}, 218) + second);
        // Ticks every 50 ms, which matches the "/ 50" checks on the remaining time.
        timer = new CountDownTimer(second, 50) {
            @Override public void onTick(long millisUntilFinished) {
                // Example: with 1250 ms left out of 5000, the sweep is 3750/5000*360 = 270 degrees
                // and the label is "1".
                sweepAngle = ((timeLength - millisUntilFinished) / (float) timeLength) * 360;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(TextDecoder.decode(new byte[]{}, 206)) && millisUntilFinished / 50 > 0) {
                    text = TextDecoder.decode(new byte[]{}, 95);
                }
                invalidate();
            }

            @Override public void onFinish() {
                // Forces a full ring, whatever value the last tick left.
                sweepAngle = 360;
                invalidate();
                if (listener != null) listener.onFinished();
            }


        }.start();
    }

    public void cancelCountDown() {
        // Cancelling stops further ticks without calling onFinish, so the listener is not
        // notified; the timer reference stays set.
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface CountdownListener {
        void onStarted();//开始的回调

        void onFinished();//结束的回调
    }

}
