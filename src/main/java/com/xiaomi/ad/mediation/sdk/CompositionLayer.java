/*
 * Draws a group of child layers as one layer of an animation. The constructor builds the children
 * from the model list, pairs each matte layer with the layer it masks, and links each child to its
 * parent by id. Later calls fan out to the children: visibility, progress, bounds, drawing and
 * key-path lookups. When a time-remapping animation is present, setProgress turns its value into
 * frames, so the children follow remapped time rather than the parent's progress.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import obfuscation.runtime.strings.decoder.impl.ByteDecoder;

public class CompositionLayer extends BaseLayer {

    /**
     * Drawn children, kept in model order. Index 0 is drawn last and so ends up on top, and matte
     * layers are not stored here.
     */
    public final List<BaseLayer> layers = new ArrayList<>();

    public final RectF layerBounds = new RectF();

    public final RectF clipBounds = new RectF();

    public final Paint layerPaint = new Paint();

    /**
     * Starts true. While it is false, drawLayers skips clipping for layers whose model r() equals
     * the string it compares against.
     */
    public boolean hidden = true;

    /**
     * Built from the model's time-remapping value or from a TIME_REMAP callback. When non-null,
     * setProgress derives child progress from its value.
     */
    public BaseKeyframeAnimation<Float, Float> opacityAnimation;

    public CompositionLayer(com.bytedance.adsdk.lottie.v drawable, com.bytedance.adsdk.lottie.d.d.tg model, List<com.bytedance.adsdk.lottie.d.d.tg> list, Composition composition) {
        super(drawable, model);
        AnimatableFloatValue timeRemapping = model.m();
        if (timeRemapping != null) {
            this.opacityAnimation = timeRemapping.createAnimation();
            addAnimation(this.opacityAnimation);
            this.opacityAnimation.addUpdateListener(this);
        } else {
            this.opacityAnimation = null;
        }
        LongSparseArray<BaseLayer> longSparseArray = new LongSparseArray<>(composition.getLayers().size());
        BaseLayer baseLayer = null;
        // Walks the model list from its end and inserts at index 0, so layers keeps list order.
        // For the list [A, B(ADD), C]: C is added, then B is added and marked, then A becomes B's
        // matte and is not added, leaving [B, C].
        for (int i = list.size() - 1; i >= 0; i--) {
            com.bytedance.adsdk.lottie.d.d.tg childModel = list.get(i);
            BaseLayer layer = BaseLayer.forModel(this, childModel, drawable, composition);
            if (layer != null) {
                // Every built layer, matte or not, is indexed by its model id so the second pass
                // can find parents. A parent id with no matching layer leaves the child without a
                // parent.
                longSparseArray.put(layer.getLayerModel().h(), layer);
                if (baseLayer != null) {
                    baseLayer.setMatteLayer(layer);
                    baseLayer = null;
                } else {
                    this.layers.add(0, layer);
                    // the next layer read becomes this layer's matte
                    switch (childModel.v()) {
                        case ADD:
                        case INVERT:
                            baseLayer = layer;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        for (int j = 0; j < longSparseArray.size(); j++) {
            BaseLayer layer = longSparseArray.get(longSparseArray.keyAt(j));
            if (layer != null) {
                BaseLayer parentLayer = longSparseArray.get(layer.getLayerModel().b());
                if (parentLayer != null) {
                    layer.setParentLayer(parentLayer);
                }
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (BaseLayer layer : this.layers) {
            layer.setVisible(visible);
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public void drawLayers(Canvas canvas, Matrix matrix, int alpha) {
        PerfTrace.beginSection(ByteDecoder.decode(new byte[]{}, 46));
        clipBounds.set(0.0f, 0.0f, layerModel.q(), layerModel.x());
        matrix.mapRect(clipBounds);
        // An offscreen layer is used only when the drawable allows it, there are several children
        // and alpha is partial. The children then draw at full alpha and the paint applies alpha
        // once, so overlapping children do not darken each other.
        boolean saveLayer = lottieDrawable.l() && this.layers.size() > 1 && alpha != 255;
        if (saveLayer) {
            this.layerPaint.setAlpha(alpha);
            CanvasUtils.saveLayerCompat(canvas, this.clipBounds, this.layerPaint);
        } else {
            canvas.save();
        }
        if (saveLayer) {
            alpha = 255;
        }
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            boolean skipClip = false;
            if (!this.hidden && ByteDecoder.decode(new byte[]{}, 142).equals(layerModel.r())) {
                skipClip = true;
            }
            // A child is drawn when clipping is skipped, when the clip rectangle is empty, or when
            // clipping leaves a non-empty area.
            if (skipClip || this.clipBounds.isEmpty() || canvas.clipRect(this.clipBounds)) {
                this.layers.get(size).draw(canvas, matrix, alpha);
            }
        }
        canvas.restore();
        PerfTrace.endSection(ByteDecoder.decode(new byte[]{}, 140));
    }

    @Override
    public void getBounds(RectF rectF, Matrix matrix, boolean applyParents) {
        super.getBounds(rectF, matrix, applyParents);
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            // Reset for each child so the previous child's bounds do not leak into the union.
            this.layerBounds.set(0.0f, 0.0f, 0.0f, 0.0f);
            this.layers.get(size).getBounds(this.layerBounds, this.boundsMatrix, true);
            rectF.union(this.layerBounds);
        }
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> lottieValueCallback) {
        super.addValueCallback(property, lottieValueCallback);
        if (property == LayerProperty.TIME_REMAP) {
            // A null callback only clears the callback on the existing animation and keeps that
            // animation in place.
            if (lottieValueCallback == null) {
                BaseKeyframeAnimation<Float, Float> animation = this.opacityAnimation;
                if (animation != null) {
                    animation.setValueCallback((LottieValueCallback<Float>) null);
                    return;
                }
                return;
            }
            // A non-null callback replaces the animation, which then drives setProgress.
            this.opacityAnimation = new ValueCallbackKeyframeAnimation(lottieValueCallback);
            this.opacityAnimation.addUpdateListener(this);
            addAnimation(this.opacityAnimation);
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0d, to = 1.0d) float progress) {
        super.setProgress(progress);
        if (this.opacityAnimation != null) {
            // Converts the remapped time into frames past the start frame, divided by the total
            // duration. For example, value 2, frame rate 30, start 0 and 120 frames give 60 /
            // 120.01 ≈ 0.49995. The 0.01 keeps the divisor non-zero for a zero-length composition.
            progress = ((this.opacityAnimation.getValue().floatValue() * layerModel.f().getFrameRate()) - layerModel.f().getStartFrame()) / (lottieDrawable.w().getDurationFrames() + 0.01f);
        }
        if (this.opacityAnimation == null) {
            progress -= layerModel.d();
        }
        // Example without remapping: progress 0.6 with d() 0.1 becomes 0.5, and a() of 2 then
        // gives 0.25 for every child. A zero a() skips the division.
        if (layerModel.a() != 0.0f && !ByteDecoder.decode(new byte[]{}, 42).equals(layerModel.r())) {
            progress /= layerModel.a();
        }
        for (int size = this.layers.size() - 1; size >= 0; size--) {
            this.layers.get(size).setProgress(progress);
        }
    }

    @Override
    public void resolveChildKeyPath(KeyPath keyPath, int depth, List<KeyPath> list, KeyPath currentPartialKeyPath) {
        for (int j = 0; j < this.layers.size(); j++) {
            this.layers.get(j).resolveKeyPath(keyPath, depth, list, currentPartialKeyPath);
        }
    }
}
