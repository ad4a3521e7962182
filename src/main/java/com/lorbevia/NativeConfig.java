/*
 * Holds one native method that returns a String, and the private constructor stops the class from
 * being instantiated.
 */
package com.lorbevia;

public final class NativeConfig {
    private NativeConfig() {
    }

    public static native String jiIDKj();
}
