/*
 * A TextView that changes its text size when drawn so the text fits the measured width minus a
 * margin, within minimum and maximum bounds. init sets pixel defaults and lets XML attributes
 * override them. onMeasure stores availableWidth, which onDraw compares with measureTextWidth
 * before the normal TextView drawing.
 */
package app.ui.text.autosize.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.yh.mnnxj.mi.R;

import app.core.lib.strings.codec.Placeholder;
import app.core.lib.strings.codec.StringDecoder;
import app.ui.text.common.display.DisplayUtils;
import app.config.bootstrap.Logger2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
     public int availableWidth;
     public float margin = 6;
/**
 * 最小字体
 */
public float getmMinTextSize() {
    return minTextSize;
}

/**
 * 最大字体
 */
public float getmMaxTextSize() {
    return maxTextSize;
}

public void setmMaxTextSize(float mMaxTextSize) {
    this.maxTextSize = mMaxTextSize;
}

public void setmMinTextSize(float mMinTextSize) {
    this.minTextSize = mMinTextSize;
}

public void setmMargin(float mMargin) {
    this.margin = mMargin;
}

public float getmMargin() {
    return margin;
}

public float minTextSize = 4;
public float maxTextSize = 10;

public AutoSizeTextView(Context context) {
    this(context, null);
    init(context, null);
}

public AutoSizeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    init(context, attrs);
}
public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
}

public final void init(Context context, AttributeSet attrs) {


    // The defaults of 8, 14 and 6 dp, converted to pixels, replace the field initializers.
    this.minTextSize = DisplayUtils.dpToPx(context,8);
    this.maxTextSize = DisplayUtils.dpToPx(context,14);
    this.margin = DisplayUtils.dpToPx(context,6);
    if (attrs != null) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.iqi, R.attr.oab, R.attr.v6b
        });
        // Each index is a position in the array passed above: 2 is the minimum, 1 the maximum and
        // 0 the margin. A missing attribute keeps its default.
        minTextSize = a.getDimension(2, minTextSize);
        maxTextSize = a.getDimension(1, maxTextSize);
        margin = a.getDimension(0, margin);
        a.recycle();
    }
}

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    // The spec size minus the margin, truncated to int; for example, 300 and 6 give 294. It is 0
    // until the first measure.
    availableWidth = (int) (measuredWidth - margin);
}

@Override
public void onDraw(Canvas canvas) {
    // If the text is wider than availableWidth, the size is scaled by the width ratio; for
    // example, 400 px at size 20 against 294 gives 294/(400/20)=14.7.
    float textSize = getTextSize();


    // 文本宽度
    float currentMetricsWidth = measureTextWidth(getPaint(), getText().toString());

    // 动态设置字体大小
    if (currentMetricsWidth > availableWidth) {
        //This calculation is somewhat naive and not very precise
        textSize = availableWidth / (currentMetricsWidth / textSize);
    }
    // The maximum is applied after the minimum, so if minTextSize is greater than maxTextSize, the
    // maximum wins.
    if (textSize < minTextSize) {
        textSize = minTextSize;
    }
    //如果文本大于设置的最大值，则使用设置的最大值；
    if (textSize > maxTextSize) {
        textSize = maxTextSize;
    }

    String tag = Placeholder.decode(new byte[]{},2) + textSize;
    Logger2.log(Placeholder.decode(new byte[]{},170),tag);
    String tag2 = StringDecoder.decode(new byte[]{},145) + maxTextSize;
    Logger2.log(StringDecoder.decode(new byte[]{},3),tag2);
    //使文本宽度和预期宽度相匹配
    setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    super.onDraw(canvas);
}

/**
 * 测量字符的像素
 */
public int measureTextWidth(Paint paint, String str) {
    // Adds up each character's width rounded up to an int; for example, 3.2 and 4.0 give 4+4=8. A
    // null or empty string gives 0.
    int iRet = 0;
    if (str != null && str.length() > 0) {
        int len = str.length();
        float[] widths = new float[len];
        paint.getTextWidths(str, widths);
        for (int j = 0; j < len; j++) {
            iRet += (int) Math.ceil(widths[j]);
        }
    }
    return iRet;
}

}
