/*
 * Stream and byte helpers shared by the io classes: draining a stream into memory, rendering bytes
 * as lowercase hex, and closing resources without exceptions.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import obfuscation.runtime.strings.decoder.impl.StringDecoder;

public final class IoUtils {


    public static byte[] readStreamToBytes(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int readLen = 0;
        try {
            // Reads 8 KB chunks until read returns -1 or 0. The input stream is closed here in
            // every case, so callers must not reuse it, and null is returned if reading fails.
            while ((readLen = inputStream.read(buffer, 0, buffer.length)) > 0) {
                outputStream.write(buffer, 0, readLen);
            }
            return outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking makes the byte unsigned: byte -1 becomes 255 and gives ff, while byte 10
            // gives a before padding.
            String hex = Integer.toHexString(b & 0xFF);
            // left-pad to two characters
            while (hex.length() < 2) {
                hex = StringDecoder.decode(new byte[]{}, 30) + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Null is ignored and any exception from close is swallowed, so this can sit in finally
     * blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }
}
