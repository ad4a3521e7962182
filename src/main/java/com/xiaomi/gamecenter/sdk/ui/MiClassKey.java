/*
 * Holds five string keys, each decoded once when the class initializes; the fields are public and
 * not final, so other code can reassign them.
 */
package com.xiaomi.gamecenter.sdk.ui;

import encoded.strings.decoder.support.runtime.StringDecoder;
import encoded.strings.decoder.support.runtime.Placeholder;

public final class MiClassKey {
    public static String classKeyA = Placeholder.decode(new byte[]{}, 82);
    public static String classKeyB = Placeholder.decode(new byte[]{}, 68);
    public static String classKeyD = StringDecoder.decode(new byte[]{}, 86);
    public static String classKeyC = Placeholder.decode(new byte[]{},
            152);
    public static String classKeyE = Placeholder.decode(new byte[]{}, 12);
}
