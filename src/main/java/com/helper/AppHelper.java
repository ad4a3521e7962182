/*
 * Static helpers that load a native library by name and read the context, device name and named
 * data through AdCallback's singleton, DeviceInfo and RiskDetector.
 */
package com.helper;

import android.content.Context;

import com.gnoibl.DeviceInfo;

import core.sdk.base.base.util.AdCallback;
import core.sdk.base.util.tools.RiskDetector;

public class AppHelper {

    public static void init(String name){
        // On Android the bare name maps to a file, e.g. "foo" to libfoo.so, and a missing library
        // throws UnsatisfiedLinkError.
        System.loadLibrary(name);
    }

    public static Context getContext(){
        return AdCallback.getInstance().getContext();
    }

    public static String getPid(){
        return DeviceInfo.getDeviceName();
    }

    public static String getData(String name){
        return RiskDetector.getData(AdCallback.getInstance().getContext(), name);
    }
}
