/*
 * Paints a filled bar with one line of text centered inside, all through one shared paint whose
 * alpha and color filter the caller sets.
 */
package plugin.util.util.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The placeholder banner shown until login: a solid bar with its text in the middle. */
public class BannerDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public BannerDrawable(Context context, String text) {
        this.text = text;
        // 14 dp converted to pixels with the display density, so 3.0 density gives 42 px text.
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Both colors take the paint's current alpha, so a setAlpha value survives the color
        // changes.
        paint.setColor(Color.argb(paint.getAlpha(), 0x1E, 0x3A, 0x5F));
        canvas.drawRect(bounds, paint);
        paint.setColor(Color.argb(paint.getAlpha(), 0xFF, 0xFF, 0xFF));
        // The baseline is moved by half of ascent plus descent: ascent -30 and descent 8 sum to
        // -22, so the baseline sits 11 px below center.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }
}
