/*
 * Supplies the plugin's current and minimum version codes as ints, each parsed from a decoded
 * string unless the redirect hook answers first.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import encoded.strings.decoder.support.runtime.StringDecoder;
import encoded.strings.decoder.support.runtime.Placeholder;

public class PluginVersionCode {

    public static final String versionTag = null;
    public static final String versionName = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getPluginVersionCode() {
        // PatchProxy.proxy is asked first with this method's index; when its result reports
        // isSupported, that boxed Integer replaces the parsed value.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243,
                new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Integer.parseInt throws NumberFormatException if the decoded text is not a decimal int.
        return Integer.parseInt(StringDecoder.decode(new byte[] {},193));
    }

    public static int getPluginMinVersionCode() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244,
                new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // Uses the second decoder class, with the same parsing rule and failure.
        return Integer.parseInt(Placeholder.decode(new byte[] {},210));
    }


}
