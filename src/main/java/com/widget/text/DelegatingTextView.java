/*
 * A TextView that mirrors its text, layout params, bounds and measure specs onto a separate
 * delegate TextView. It draws the delegate beneath its own content. delegate must be assigned
 * before this view is measured, laid out, drawn or given layout params, since every override
 * dereferences it.
 */
package com.widget.text;

import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.TextView;

public class DelegatingTextView extends TextView {

    public TextView delegate;

    protected DelegatingTextView() {
        super(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The delegate is drawn first, so this view's own text paints over it.
        delegate.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The delegate gets the same bounds as this view.
        delegate.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = delegate.getText();
        // Text is copied only when the delegate's text is null or differs, and a redraw is posted
        // only then.
        if (text == null || !text.equals(getText())) {
            delegate.setText(getText());
            postInvalidate();
        }

        // The delegate is measured with the same specs this view received.
        delegate.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        delegate.setLayoutParams(params);
    }
}
