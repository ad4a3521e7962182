/*
 * Sizes a FrameLayout so that one side follows the other by a width-to-height ratio. The ratio and
 * a mode flag come from two styled attributes when inflated from XML, or from the setters.
 * onMeasure then rewrites one measure spec as EXACTLY before FrameLayout measures its children.
 */
package com.ixnezo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yh.mnnxj.mi.R;

public class RatioFrameLayout extends FrameLayout {

    /**
     * Zero turns resizing off, and onMeasure checks for it before dividing by it.
     */
    private float ratio = 0F;
    /**
     * The -1 set here matches no case in onMeasure, so code-built views are not resized; the XML
     * constructor defaults the flag to 0.
     */
    private int screenOrientation = -1;

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.gsy, R.attr.lpu});
        ratio = typedArray.getFloat(0, 0F);
        screenOrientation = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (screenOrientation) {
            case 0:
                // Width follows height: a 300 px height with ratio 4/3 gives an exact width of
                // 400.
                int h = MeasureSpec.getSize(heightMeasureSpec);
                if (ratio != 0)
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (h * ratio), MeasureSpec.EXACTLY);
                break;
            case 1:
                // Height follows width: 400 px wide at ratio 4/3 gives 300, and the cast drops any
                // fraction.
                int w = MeasureSpec.getSize(widthMeasureSpec);
                if (ratio != 0)
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (w / ratio), MeasureSpec.EXACTLY);
                break;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @param ratio 宽高比，比如4:3,那么ratio = 4/3
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 0横屏，1竖屏
     */
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }
}
