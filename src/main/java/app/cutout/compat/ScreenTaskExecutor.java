/*
 * Finds out whether the device reports a display cutout and how tall its status bar area is, by
 * reflection on a class loaded by name from the context's class loader, with class and method
 * names decoded at runtime. getStatusBarInsets makes a support query and a dimension query and,
 * when support is true, passes the second array element to computeRotatedInsets as the height.
 * hasNotch runs only the support query, through queryFeature.
 */
package app.cutout.compat;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.strings.StringCipher;
import app.strings.StringDecoder;
import support.runtime.checks.ContextHelper;

public final class ScreenTaskExecutor extends InsetsProvider {
    @Override
    public Rect getStatusBarInsets(Context context) {
        ContextHelper.checkAccess(context, StringDecoder.decode(new byte[]{}, 99));
        // Stays 0 unless both reflective calls succeed and support is true, so any failure yields
        // insets computed from a height of 0.
        int statusbarSize = 0;
        boolean isOppoNotch = false;

        try {
            Class clsOppoCutoutFeature = context.getClassLoader().loadClass(StringCipher.decode(new byte[]{}, 57));

            Method mFunIsSupport = clsOppoCutoutFeature.getMethod(StringCipher.decode(new byte[]{}, 26));
            // The Class object is passed as receiver; for a static method invoke ignores it.
            Boolean result = (Boolean) mFunIsSupport.invoke(clsOppoCutoutFeature);
            if(result == null){
                throw new NullPointerException(StringCipher.decode(new byte[]{}, 129));
            }
            isOppoNotch = result;

            Method mFunGetRect = clsOppoCutoutFeature.getMethod(StringCipher.decode(new byte[]{}, 73));
            int[] iArray = (int[]) mFunGetRect.invoke(clsOppoCutoutFeature);
            if(iArray == null){
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 76));
            }
            if (isOppoNotch) {
                // Element 1 is the height: for {0, 80, ...} it is 80, since parsing its decimal
                // text gives back the same int; an array shorter than two throws, caught below.
                statusbarSize = Integer.parseInt(String.valueOf(iArray[1]));
            }

        } catch (ClassNotFoundException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return computeRotatedInsets(context, statusbarSize);
    }

    @Override
    public boolean hasNotch(Context context) throws IllegalAccessException, InvocationTargetException {
        ContextHelper.checkAccess(context, StringCipher.decode(new byte[]{}, 123));
        //判断硬件是否支持
        return queryFeature(context);
    }




    /**
     * Unlike getStatusBarInsets, only lookup failures are caught here; an access or invocation
     * error, a null result or a wrong return type reaches the caller.
     */
    public final boolean queryFeature(Context context) throws IllegalAccessException, InvocationTargetException {
        boolean isOppoNotch = false;
        try {
            Class clsOppoCutoutFeature = context.getClassLoader().loadClass(StringDecoder.decode(new byte[]{}, 150));
            Method mFunIsSupport = clsOppoCutoutFeature.getMethod(StringDecoder.decode(new byte[]{}, 35));

            Boolean result = (Boolean) mFunIsSupport.invoke(clsOppoCutoutFeature);
            if(result == null){
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, 146));
            }
            isOppoNotch = result;

        } catch (ClassNotFoundException e){
            e.printStackTrace();
        } catch (NoSuchMethodException e){
            e.printStackTrace();
        }
        return isOppoNotch;
    }
}
