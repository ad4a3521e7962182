/*
 * Reports whether the device has a particular system feature, which serves as this brand-specific
 * checker's notch support test.
 */
package app.cache.asset.loader.asset;

import android.content.Context;

import app.asset.asset.loader.loader.SecondaryTextDecoder;

public final class AdEvent extends Placeholder {
    @Override
    public boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(SecondaryTextDecoder.decode(new byte[]{}, 228));
    }
}
