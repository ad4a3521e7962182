/*
 * Asks a platform class, loaded by name through reflection, whether the device has a notch. It
 * queries the class with two integer flags and reports true if either query returns true.
 */
package app.cutout.compat;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.InvocationTargetException;

import app.core.util.strings.decoding.ByteDecoder;
import app.core.util.strings.decoding.StringDecoder;
import support.runtime.checks.ContextHelper;

public final class ReflectiveNotchChecker extends InsetsProvider {

    // Looks up a hidden static boolean method by reflection and calls it with the given flag.
    @SuppressLint("PrivateApi")
    public final boolean hasNotchFlag(int i) throws IllegalAccessException, InvocationTargetException {
        Class clazz;
        try {
            // If the runtime lacks this class, the check reports false instead of failing.
            clazz = Class.forName(ByteDecoder.decode(new byte[]{}, 211));
            ContextHelper.checkNotNull(clazz, ByteDecoder.decode(new byte[]{}, 180));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            // The class object is passed as the receiver, which a static method ignores. A null
            // result throws. Exceptions thrown inside the method surface as
            // InvocationTargetException rather than as false.
            Object invoke = clazz.getMethod(StringDecoder.decode(new byte[]{}, 214), Integer.TYPE).invoke(clazz, Integer.valueOf(i));
            if (invoke != null) {
                return ((Boolean) invoke).booleanValue();
            }
            throw new NullPointerException(ByteDecoder.decode(new byte[]{}, 196));
        } catch (NoSuchMethodException e4) {
            e4.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 188));
        // Both flags are always queried.
        return hasNotchFlag(32) | hasNotchFlag(8);
    }
}
