/*
 * Holds shared constants for layer configuration: two config keys, three string keys, and a
 * default limit and count taken from SdkDefaults.
 */
package com.xiaomi.ad.mediation.sdk;

import obfuscation.runtime.strings.decoder.impl.ByteDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder;

public class LayerConfig {
    /**
     * UNSET is null, so any check against it must be null-aware.
     */
    public static final String UNSET = null;
    public static final ConfigKey KEY_PRIMARY = new ConfigKey(StringDecoder.decode(new byte[]{}, 240));
    public static final ConfigKey KEY_SECONDARY = new ConfigKey(ByteDecoder.decode(new byte[]{}, 107));
    /**
     * Thirty times the SdkDefaults limit unit.
     */
    public static final int DEFAULT_LIMIT = SdkDefaults.LIMIT_UNIT * 30;
    public static final int DEFAULT_COUNT = SdkDefaults.COUNT;
    public static final String KEY_ONE = ByteDecoder.decode(new byte[]{}, 244);
    public static final String KEY_TWO = ByteDecoder.decode(new byte[]{}, 156);
    public static final String KEY_THREE = ByteDecoder.decode(new byte[]{}, 86);

}
