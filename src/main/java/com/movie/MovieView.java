/*
 * Plays a Movie animation in a loop, stretched to fill the size the parent offers. onMeasure
 * derives a scale for each axis from the movie size and the measure spec, and stores the scaled
 * size. onLayout centers that size in the view's real bounds. onDraw maps the time elapsed since
 * the first drawn frame onto the movie timeline and draws it scaled. It then invalidates to
 * request the next frame. Callers set movie, paint and playing; resetting movieStart to 0 restarts
 * the clock on the next frame.
 */
package com.movie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

/**
 * 按测量尺寸缩放并循环播放 Movie 动画的 View
 */
@SuppressLint("AppCompatCustomView")
public class MovieView extends View {
    public boolean playing;
    public Movie movie;
    public long movieStart;
    public Paint paint;

    public int measuredHeight;
    public int measuredWidth;
    public float offsetY;
    public float offsetX;
    public float scaleX;
    public float scaleY;

    public MovieView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (playing) {
            long now = SystemClock.uptimeMillis();
            // A start time of 0 means no frame has been drawn yet, so the first drawn frame
            // becomes time zero of the loop.
            if (this.movieStart == 0) {
                this.movieStart = now;
            }
            if (this.movie != null) {
                // paint must already be set whenever movie is non-null, because it is used here
                // and as the layer paint.
                paint.setAntiAlias(true);
                int duration = this.movie.duration();
                // A zero duration falls back to 1000 ms so the modulo below never divides by zero.
                if (duration == 0) {
                    duration = 1000;
                }
                // Elapsed time wraps at the duration: 2500 ms elapsed with a 1000 ms movie gives
                // setTime(500).
                int relTime = (int) ((now - this.movieStart) % duration);
                this.movie.setTime((relTime));
                // From API 21 the saveLayer overload takes no flags; older levels need
                // ALL_SAVE_FLAG.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.saveLayer(0f, 0f, this.getWidth(), this.getHeight(), paint);
                } else {
                    canvas.saveLayer(0f, 0f, this.getWidth(), this.getHeight(), paint, Canvas.ALL_SAVE_FLAG);
                }

                canvas.scale(scaleX, scaleY);
                // Offsets are divided by the scale because the canvas is already scaled: offsetX
                // 50 at scaleX 2 draws at 25, which lands at 50 pixels.
                this.movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();

                // Each frame schedules the next one, so animation continues only while playing is
                // true and a movie is set.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the scaled movie: a 500 px wide view with measuredWidth 400 gives offsetX 50.
        offsetX = (getWidth() - measuredWidth) / 2f;
        offsetY = (getHeight() - measuredHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float mx = 1, my = 1;
        int movW = 0, movH = 0;
        int w, h;
        if (this.movie != null) {
            movW = this.movie.width();
            movH = this.movie.height();
            int frameW, frameH;

            // With an UNSPECIFIED mode the scale stays 1 and the movie keeps its own size on that
            // axis.
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                frameW = MeasureSpec.getSize(widthMeasureSpec);
                if (movW > frameW) {
                    // Both branches compute the same ratio, so the movie always stretches to the
                    // frame on that axis, e.g. 200 px into 400 px gives 2.
                    mx = frameW / (float) movW;
                } else {
                    mx = frameW / (float) movW;
                }
            }

            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                frameH = MeasureSpec.getSize(heightMeasureSpec);
                if (movH > frameH) {
                    my = frameH / (float) movH;
                } else {
                    my = frameH / (float) movH;
                }
            }

            scaleX = mx;
            scaleY = my;
            // Each axis is scaled independently: a 200x100 movie in a 400x300 exact spec measures
            // 400x300 with scales 2 and 3.
            measuredWidth = w = (int) (movW * mx);
            measuredHeight = h = (int) (movH * my);
        } else {
            w = getSuggestedMinimumWidth();
            h = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(w, h);
    }
}
