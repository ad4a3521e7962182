/*
 * Answers notch and status-bar questions by reading a value through reflection and a dimension
 * resource. hasNotch calls invokeStringMethod, which loads the class named in className, looks up
 * a two-String method and invokes it, returning the caller's default on any failure. The result is
 * then matched against a fixed decoded value. getStatusBarInsets reads a status bar height
 * resource and hands it to the inherited rotation logic.
 */
package app.cutout.compat.vendor.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import app.common.util.text.codec.ByteDecoder;
import app.common.util.text.codec.StringDecoder;
import app.cutout.compat.InsetsProvider;
import support.runtime.checks.ContextHelper;

import java.lang.reflect.Method;

public final class ActivityLifecycleDelegate extends InsetsProvider {

    /**
     * Decoded once per instance, and read again on each invokeStringMethod call.
     */
    public final String className = StringDecoder.decode(new byte[]{
    }, 140);

    @Override
    public boolean hasNotch(Context context) {
        ContextHelper.trace(context, StringDecoder.decode(new byte[]{
        }, 232));
        // If the reflective lookup fails, the decoded default passed here is what gets matched, so
        // the answer then rests only on these constants.
        return ContextHelper.matches(invokeStringMethod(ByteDecoder.decode(new byte[]{
        }, 85), StringDecoder.decode(new byte[]{
        }, 153)), ByteDecoder.decode(new byte[]{
        }, 150));
    }

    @Override
    public Rect getStatusBarInsets(Context context) {
        ContextHelper.trace(context, StringDecoder.decode(new byte[]{
        }, 213));
        int resourceId = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{
        }, 40), ByteDecoder.decode(new byte[]{
        }, 104), StringDecoder.decode(new byte[]{
        }, 191));
        int statusBarHeight = 0;
        // getIdentifier returns 0 when no resource matches, so the height stays 0.
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // A zero height, from a missing or zero-sized resource, falls back to the inherited insets
        // instead of rotating a zero height.
        if (statusBarHeight == 0) {
            return super.getStatusBarInsets(context);
        }
        return computeRotatedInsets(context, statusBarHeight);
    }

    // Calls a static (String, String) method of the class named by className; any failure yields defaultValue.
    @SuppressLint("PrivateApi")
    public final String invokeStringMethod(String methodName, String defaultValue) {
        ContextHelper.trace(methodName, StringDecoder.decode(new byte[]{
        }, 144));
        ContextHelper.trace(defaultValue, ByteDecoder.decode(new byte[]{
        }, 80));
        Class<?> clz;
        try {
            clz = Class.forName(className);
            ContextHelper.ensureAccessible(clz, StringDecoder.decode(new byte[]{
            }, 233));
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
        String getterName = StringDecoder.decode(new byte[]{
        }, 34);
        try {
            Method method = clz.getMethod(getterName, String.class, String.class);
            ContextHelper.ensureAccessible(method, ByteDecoder.decode(new byte[]{
            }, 209));
            // Passing the Class itself as receiver only works for a static method; any other
            // method makes invoke throw, and the default is returned.
            Object result = method.invoke(clz, methodName, defaultValue);
            // A null result is turned into an exception so it reaches the catch below and yields
            // defaultValue; a non-String result fails the cast and ends the same way.
            if (result == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{
                }, 222));
            }
            return (String) result;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // other errors also fall back to the default value
        }
        return defaultValue;
    }
}
