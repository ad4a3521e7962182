/*
 * Builds a native ad view from plain Android widgets. bindAdViews creates a root frame holding a
 * media container, a background view and a text view, gives each a resource id, and stores a
 * builder keyed by those ids in displayCount. isTextLayoutApplied reads a JSON config from
 * adSlots, then sizes and places this view and each child from up to three rectangles. The image
 * and media setters add content that fills the media container. The child fields stay null until
 * bindAdViews runs, so it must be called before the setters or isTextLayoutApplied.
 */
package ads.nativead.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.mnnxj.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.config.bootstrap.log.Logger2;
import app.ad.video.AdViewHolder;
import app.ad.video.VideoAdView;
import app.ads.core.nativeview.widget.Placeholder;
import app.util.text.codec.strings.ByteDecoder;
import app.util.text.codec.strings.StringDecoder;

public class NativeAdLayout extends Placeholder {

    public FrameLayout mediaContainer;
    public View backgroundView;
    public TextView textView;
    public FrameLayout rootLayout;

    public LinearLayout logoContainer;

    /**
     * Passes both arguments to the superclass and logs the tracker; no child views exist yet.
     */
    public NativeAdLayout(@NonNull Context context, VideoAdView tracker) {
        super(context, tracker);
        Logger2.log(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 107) + tracker);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Wraps the bitmap in an ImageView that fills mediaContainer (-1 is MATCH_PARENT).
        // FIT_CENTER keeps the bitmap's aspect ratio inside that area.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.ags);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Each call adds another child on top of earlier ones; nothing is removed first.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(mediaView, params);
    }

    @Override
    public String getAdTitle() {
        // Returns a fixed string from ByteDecoder, not a value taken from this view or its config.
        return ByteDecoder.decode(new byte[]{}, 238);
    }


    @Override
    public void bindAdViews() {
        // Every call makes fresh views, so calling it twice attaches a second rootLayout to this
        // view.
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());

        // Not placed in rootLayout here; isTextLayoutApplied attaches it inside mediaContainer.
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout draws later children over earlier ones, so media is at the bottom, the
        // background sits above it and the text is on top.
        rootLayout.addView(mediaContainer);
        rootLayout.addView(backgroundView);
        rootLayout.addView(textView);

        // rootLayout wraps its content (-2); only this view's own params are replaced later.
        addView(rootLayout, new FrameLayout.LayoutParams(-2, -2));

        mediaContainer.setId(R.id.cps);
        backgroundView.setId(R.id.rdr);
        textView.setId(R.id.cbd);

        // Both stay transparent unless the config supplies a color.
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        textView.setBackgroundColor(Color.TRANSPARENT);

        logoContainer.setId(R.id.zso);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        // These ids must match the setId calls above, because the builder finds the title, media
        // and logo views by id inside rootLayout.
        builder.setTitleId(R.id.cbd);
        builder.setMediaId(R.id.cps);
        builder.setLogoId(R.id.zso);
        this.displayCount = builder;
    }

    @Override
    public boolean isTextLayoutApplied() {
        try {
            // If the key is missing or the text is not valid JSON, a JSONException skips all
            // placement below, but the logo and bindAd steps still run.
            String offlineConfig = adSlots.getString(ByteDecoder.decode(new byte[]{}, 142));
            JSONObject offlineObj = new JSONObject(offlineConfig);
            Logger2.log(StringDecoder.decode(new byte[]{}, 113), ByteDecoder.decode(new byte[]{}, 25) + offlineConfig);
            JSONObject originObj = offlineObj.optJSONObject(ByteDecoder.decode(new byte[]{}, 104));
            JSONArray viewJsonArray = offlineObj.optJSONArray(ByteDecoder.decode(new byte[]{}, 196));
            // Placement needs the origin object and at least one array entry; otherwise every view
            // keeps its default params.
            if (viewJsonArray != null && viewJsonArray.length() > 0 && originObj != null) {
                JSONObject iconViewObj = viewJsonArray.optJSONObject(0);
                JSONObject textViewObj = null;
                int idx2 = 1;
                if (viewJsonArray.length() > idx2) {
                    textViewObj = viewJsonArray.optJSONObject(idx2);
                    if (textViewObj != null) {
                        String bgColor = textViewObj.optString(ByteDecoder.decode(new byte[]{}, 254));
                        // The color is applied only when it is non-empty and contains the given
                        // marker; Color.parseColor throws IllegalArgumentException for a string it
                        // can't parse, and the catch below does not handle that.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 61))) {
                            textView.setBackgroundColor(Color.parseColor(bgColor));
                        }
                    }
                }
                String bgColor = iconViewObj.optString(ByteDecoder.decode(new byte[]{}, 71));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(ByteDecoder.decode(new byte[]{}, 160))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }
                // optInt yields 0 for an absent key, so a missing field acts as 0.
                int l1 = iconViewObj.optInt(StringDecoder.decode(new byte[]{}, 241));
                int t1 = iconViewObj.optInt(StringDecoder.decode(new byte[]{}, 157));
                int w1 = iconViewObj.optInt(StringDecoder.decode(new byte[]{}, 191));
                int h1 = iconViewObj.optInt(StringDecoder.decode(new byte[]{}, 207));
                // The right and bottom edges are left plus width and top plus height.
                int r1 = w1 + l1;
                int b1 = h1 + t1;
                int l2, t2, w2, h2, r2, b2;
                if (textViewObj != null) {
                    l2 = textViewObj.optInt(ByteDecoder.decode(new byte[]{}, 157));
                    t2 = textViewObj.optInt(StringDecoder.decode(new byte[]{}, 209));
                    w2 = textViewObj.optInt(StringDecoder.decode(new byte[]{}, 138));
                    h2 = textViewObj.optInt(ByteDecoder.decode(new byte[]{}, 26));
                    r2 = w2 + l2;
                    b2 = h2 + t2;
                } else {
                    // Without a second rect the text view takes the background's rect
                    l2 = l1;
                    h2 = h1;
                    t2 = t1;
                    w2 = w1;
                    r2 = r1;
                    b2 = b1;
                }
                int l3 = originObj.optInt(StringDecoder.decode(new byte[]{}, 80));
                int t3 = originObj.optInt(StringDecoder.decode(new byte[]{}, 58));
                int w3 = originObj.optInt(ByteDecoder.decode(new byte[]{}, 252));
                int h3 = originObj.optInt(ByteDecoder.decode(new byte[]{}, 155));

                // This view spans the bounding box of the background, text and media rects
                int minLeft = Math.min(Math.min(l1, l2), l3);
                // Example: background at (10,20) size 100x50 gives right 110 and bottom 70; with
                // no text rect the same values apply; media at (0,30) size 200x80 gives right 200
                // and bottom 110. So minLeft=0, minTop=20, width=200 and height=90.
                int minTop = Math.min(Math.min(t1, t2), t3);
                int width = Math.max(Math.max(r1, r2), w3 + l3) - minLeft;
                int height = Math.max(Math.max(b1, b2), h3 + t3) - minTop;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.topMargin = minTop;
                // This view is offset by the smallest left and top, so each child margin below is
                // relative to that corner.
                params.leftMargin = minLeft;
                setLayoutParams(params);

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w1, h1);
                // Subtracting the minimum turns absolute coordinates into offsets inside this
                // view. In the example above, the background gets left 10 and top 0, and media
                // gets left 0 and top 10.
                params2.topMargin = t1 - minTop;
                params2.leftMargin = l1 - minLeft;
                backgroundView.setLayoutParams(params2);

                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(w2, h2);
                params3.topMargin = t2 - minTop;
                params3.leftMargin = l2 - minLeft;
                textView.setLayoutParams(params3);

                FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(w3, h3);
                params5.topMargin = t3 - minTop;
                params5.leftMargin = l3 - minLeft;
                mediaContainer.setLayoutParams(params5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs on every path, whether or not placement happened; the logo wraps its content
        // and is pinned to the bottom-right of the media container.
        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
                -2,
                -2);
        params6.gravity = (Gravity.RIGHT | Gravity.BOTTOM);
        mediaContainer.addView(logoContainer, params6);

        setGGLogo(logoContainer);
        // The three views are added to bindAd in this order.
        bindAd.add(backgroundView);
        bindAd.add(mediaContainer);
        bindAd.add(textView);

        // Returns true on every path, even when the config was missing or could not be parsed.
        return true;
    }
}
