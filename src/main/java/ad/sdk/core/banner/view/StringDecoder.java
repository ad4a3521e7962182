/*
 * A native banner ad view that builds its child views in bindAd and then, in bindData, sizes and
 * positions them from a JSON layout fetched from slotStore. bindAd must run first, because it
 * creates descView, ctaButton, mediaView, titleView and closeButton, and every other method here
 * dereferences them. bindData reads a rectangle for the CTA, an optional one for mediaView and one
 * for descView. It computes their bounding box, gives that box to this view and places each child
 * relative to the box's top-left corner. Any bitmap or media view passed to setImageViewParams or
 * setMediaViewParams is added into descView to fill it.
 */
package ad.sdk.core.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.mnnxj.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.sdk.common.util.log.Logger2;
import ad.sdk.core.banner.AdViewBinder;
import ad.sdk.core.banner.AdWidget;
import ad.sdk.core.banner.base.NativeAdView;
import ad.support.strings.codec.impl.SecondaryStringCodec;
import ad.support.strings.codec.impl.StringCodec;

public class StringDecoder extends NativeAdView {

    /**
     * Despite being a TextView, only its background colour and bounds are set here.
     */
    public TextView mediaView;
    /**
     * Receives the bitmap or media view and the close button, and is registered as a click target.
     */
    public FrameLayout descView;
    public View ctaButton;

    public FrameLayout titleView;

    public StringDecoder(@NonNull Context context, AdWidget adWidget) {
        super(context, adWidget);
        Logger2.log(StringCodec.decode(new byte[] { }, 147), StringCodec.decode(new byte[] { }, 114) + adWidget);
    }

    /**
     * A horizontal LinearLayout placed bottom-right inside descView by bindData and passed to
     * setGGLogo.
     */
    public LinearLayout closeButton;

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A new ImageView is built on every call, so two calls stack two images in descView.
        // FIT_CENTER scales the bitmap to fit inside descView without cropping and keeps its
        // aspect ratio.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.r45);
        imageView.setImageBitmap(bitmap);

        // 设置ImageView的布局参数，宽高均填满父布局
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        // 居中显示
        imageParams.gravity = Gravity.CENTER;
        // descView is only non-null after bindAd, so this call must come after it.
        descView.addView(imageView, imageParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams gifParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        gifParams.gravity = Gravity.CENTER;
        // The parameter shadows the mediaView field: the caller's view goes into descView, not the
        // TextView field.
        descView.addView(mediaView, gifParams);
    }

    @Override
    public boolean bindData() {
        try {
            // If the stored string is not valid JSON, the constructor throws JSONException. That
            // skips all positioning below, but the close-button setup still runs.
            String s = slotStore.getSlotData(StringCodec.decode(new byte[] { }, 107));
            JSONObject response = new JSONObject(s);
            Logger2.log(SecondaryStringCodec.decode(new byte[] { }, 1), StringCodec.decode(new byte[] { }, 72) + s);
            JSONObject layoutParams = response.optJSONObject(StringCodec.decode(new byte[] { }, 171));
            JSONArray layoutWidgets = response.optJSONArray(StringCodec.decode(new byte[] { }, 252));

            // Layout is applied only when the widget array has at least one entry and the layout
            // object exists. Otherwise the children keep the sizes they got in bindAd.
            if (layoutWidgets != null && layoutWidgets.length() > 0 && layoutParams != null) {
                // Entry 0 holds the CTA rectangle and colour, and entry 1, if present, holds
                // mediaView's.
                JSONObject ctaDataArray = layoutWidgets.optJSONObject(0);
                JSONObject mediaDataArray = null;
                if (layoutWidgets.length() > 1) {
                    mediaDataArray = layoutWidgets.optJSONObject(1);
                    if (mediaDataArray != null) {
                        String colorStr = mediaDataArray.optString(StringCodec.decode(new byte[] { }, 253));
                        // 设置颜色
                        if (!TextUtils.isEmpty(colorStr) && colorStr.contains(StringCodec.decode(new byte[] { }, 234))) {
                            mediaView.setBackgroundColor(Color.parseColor(colorStr));
                        }
                    }
                }
                String ctaBtnColorStr = ctaDataArray.optString(SecondaryStringCodec.decode(new byte[] { }, 233));
                // 设置颜色
                if (!TextUtils.isEmpty(ctaBtnColorStr) && ctaBtnColorStr.contains(SecondaryStringCodec.decode(new byte[] { }, 187))) {
                    ctaButton.setBackgroundColor(Color.parseColor(ctaBtnColorStr));
                }
                // 获取 CTA 按钮的左上角坐标、宽度和高度
                int ctaX = ctaDataArray.optInt(SecondaryStringCodec.decode(new byte[] { }, 238));
                int ctaY = ctaDataArray.optInt(StringCodec.decode(new byte[] { }, 32));
                int ctaWidth = ctaDataArray.optInt(SecondaryStringCodec.decode(new byte[] { }, 208));
                int ctaHeight = ctaDataArray.optInt(StringCodec.decode(new byte[] { }, 130));
                int ctaRightX = ctaX + ctaWidth;
                int ctaBottomY = ctaY + ctaHeight;

                // 没有媒体数据时沿用 CTA 按钮的区域
                int mediaX = ctaX;
                int mediaY = ctaY;
                int mediaWidth = ctaWidth;
                int mediaHeight = ctaHeight;
                int mediaRightX = ctaRightX;
                int mediaBottomY = ctaBottomY;

                // 获取媒体的左上角坐标、宽度和高度
                if (mediaDataArray != null) {
                    mediaX = mediaDataArray.optInt(StringCodec.decode(new byte[] { }, 13));
                    mediaY = mediaDataArray.optInt(SecondaryStringCodec.decode(new byte[] { }, 38));
                    mediaWidth = mediaDataArray.optInt(StringCodec.decode(new byte[] { }, 226));
                    mediaHeight = mediaDataArray.optInt(StringCodec.decode(new byte[] { }, 74));
                    mediaRightX = mediaX + mediaWidth;
                    mediaBottomY = mediaY + mediaHeight;
                }

                // 获取 desc 的左上角坐标、宽度和高度
                int descX = layoutParams.optInt(StringCodec.decode(new byte[] { }, 226));
                int descY = layoutParams.optInt(StringCodec.decode(new byte[] { }, 69));
                int descWidth = layoutParams.optInt(StringCodec.decode(new byte[] { }, 229));
                int descHeight = layoutParams.optInt(SecondaryStringCodec.decode(new byte[] { }, 94));
                int descRightX = descX + descWidth;
                int descBottomY = descY + descHeight;

                // 计算包含所有子 view 的整体区域的坐标和尺寸
                int titleX = Math.min(Math.min(ctaX, mediaX), descX);
                int titleY = Math.min(Math.min(ctaY, mediaY), descY);
                int titleRightX = Math.max(Math.max(ctaRightX, mediaRightX), descRightX);
                int titleBottomY = Math.max(Math.max(ctaBottomY, mediaBottomY), descBottomY);
                int titleWidth = titleRightX - titleX;
                int titleHeight = titleBottomY - titleY;

                // 设置当前 view 的尺寸和位置
                FrameLayout.LayoutParams titleViewLayoutParams = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                titleViewLayoutParams.topMargin = titleY;
                titleViewLayoutParams.leftMargin = titleX;
                // These params size this view itself to the bounding box and offset it by margins
                // from its parent's top-left.
                setLayoutParams(titleViewLayoutParams);

                // 设置 CTA 按钮的尺寸和位置（相对整体区域）
                FrameLayout.LayoutParams ctaLayoutParams = new FrameLayout.LayoutParams(ctaWidth, ctaHeight);
                // Child margins are relative to the box corner, so in the example the CTA gets
                // leftMargin 10 and topMargin 200. The corner is the minimum of all edges, so
                // these differences are never negative.
                ctaLayoutParams.topMargin = ctaY - titleY;
                ctaLayoutParams.leftMargin = ctaX - titleX;
                ctaButton.setLayoutParams(ctaLayoutParams);

                // 设置媒体的尺寸和位置（相对整体区域）
                FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                mediaLayoutParams.topMargin = mediaY - titleY;
                mediaLayoutParams.leftMargin = mediaX - titleX;
                mediaView.setLayoutParams(mediaLayoutParams);

                // 设置 desc 的尺寸和位置（相对整体区域）
                FrameLayout.LayoutParams descLayoutParams = new FrameLayout.LayoutParams(descWidth, descHeight);
                descLayoutParams.topMargin = descY - titleY;
                descLayoutParams.leftMargin = descX - titleX;
                descView.setLayoutParams(descLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置关闭按钮的参数
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, // 宽
                ViewGroup.LayoutParams.WRAP_CONTENT // 高
        );
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT; // 设置按钮位置为底部和靠右

        // 将关闭按钮添加到父布局
        descView.addView(closeButton, buttonParams);
        setGGLogo(closeButton);
        // ctaButton, descView and mediaView become click targets, but closeButton is not added
        // here.
        clickViews.add(ctaButton);
        clickViews.add(descView);
        clickViews.add(mediaView);
        // Returns true on every path that reaches here, including after a caught JSONException.
        return true;
    }


    @Override
    public String adSlots() {
        // A fixed slot identifier for this layout.
        return StringCodec.decode(new byte[] { }, 219);
    }

    @Override
    public void bindAd() {
        // 创建子 view 和根布局
        descView = new FrameLayout(getContext());
        ctaButton = new View(getContext());
        mediaView = new TextView(getContext());
        titleView = new FrameLayout(getContext());

        // 创建关闭按钮
        closeButton = new LinearLayout(getContext());
        closeButton.setOrientation(LinearLayout.HORIZONTAL); // 设置为横向布局

        // 组装根布局
        titleView.addView(descView);
        titleView.addView(ctaButton);
        titleView.addView(mediaView);

        // WRAP_CONTENT lets titleView take the extent of the children that bindData later
        // positions inside it.
        this.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These IDs let the holder below find the views within titleView.
        descView.setId(R.id.nqk);
        ctaButton.setId(R.id.dlh);
        mediaView.setId(R.id.te1);

        // 设置背景透明
        ctaButton.setBackgroundColor(Color.TRANSPARENT);
        mediaView.setBackgroundColor(Color.TRANSPARENT);

        // 设置关闭按钮ID
        closeButton.setId(R.id.g9q);

        // The holder is built on titleView with the media, desc and close IDs, but not
        // ctaButton's, and is stored in the inherited displayCount field.
        AdViewBinder.Holder adViews = new AdViewBinder.Holder(titleView);
        adViews.setMediaViewId(R.id.te1);
        adViews.setDescViewId(R.id.nqk);
        adViews.setCloseButtonId(R.id.g9q);
        displayCount = adViews;
    }
}
