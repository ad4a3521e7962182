/*
 * Reports a notch when the package manager lists one particular system feature, so the answer
 * comes from the device's declared features rather than from window insets.
 */
package app.cutout.compat;

import android.content.Context;
import android.content.pm.PackageManager;

import app.core.util.strings.decoding.StringDecoder;
import support.runtime.checks.ContextHelper;

public final class FeatureNotchChecker extends InsetsProvider {

    @Override
    public boolean hasNotch(Context context) {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 140));
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(StringDecoder.decode(new byte[]{}, 231));
    }
}
