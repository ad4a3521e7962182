/*
 * Joins fixed decoded text pieces with values read from the given map and the current time into
 * one string.
 */
package app.storage.init;

import com.deviceinfo.DeviceInfo;

import java.util.HashMap;

import app.core.lib.strings.codec.Placeholder;
import app.core.lib.strings.codec.StringDecoder;

public class ReportBuilder {

    public static void buildReport(HashMap map){
        // Each value comes from DeviceInfo.getOrEmpty with a decoded key. The time is
        // System.currentTimeMillis formatted by DeviceInfo with a decoded pattern. The result is
        // kept only in this local variable, and the method returns nothing.
        String tag =   StringDecoder.decode(new byte[]{},15)+ DeviceInfo.getOrEmpty(map, Placeholder.decode(new byte[]{},206))
                + StringDecoder.decode(new byte[]{},215) +DeviceInfo.getOrEmpty(map,Placeholder.decode(new byte[]{},123)) + Placeholder.decode(new byte[]{},110) +
                DeviceInfo.getOrEmpty(map,Placeholder.decode(new byte[]{},192)) + Placeholder.decode(new byte[]{},30) +DeviceInfo.getOrEmpty(map,Placeholder.decode(new byte[]{},172)) + Placeholder.decode(new byte[]{},214) +
                DeviceInfo.getOrEmpty(map,Placeholder.decode(new byte[]{},148)) + StringDecoder.decode(new byte[]{},245) + DeviceInfo.getOrEmpty(map,Placeholder.decode(new byte[]{},233))
                + StringDecoder.decode(new byte[]{},60) +DeviceInfo.formatTime(System.currentTimeMillis(),StringDecoder.decode(new byte[]{},101));
    }

    public static void noop() {}

}
