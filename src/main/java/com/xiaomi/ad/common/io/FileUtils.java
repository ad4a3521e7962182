/*
 * Small file helpers: an existence check, plus writers and a reader that move text through byte
 * arrays in the platform default charset. writeString appends a fixed suffix and passes the bytes
 * to writeBytes. writeBytes reports success as a boolean and removes the file when writing fails.
 * readFileToString returns null instead of throwing, and every stream is closed through
 * IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import obfuscation.runtime.strings.decoder.impl.ByteDecoder;
import obfuscation.runtime.strings.decoder.impl.StringDecoder;

public final class FileUtils {

    public static final String TAG = StringDecoder.decode(new byte[]{}, 222);

    public static boolean fileExists(String path) {
        // A null or empty path counts as absent, so no File is ever built for it.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            return file.exists();
        }
        return false;
    }

    public static boolean writeString(String content, File file) {
        if (content == null) {
            return false;
        }
        // Content is never stored exactly as given, because the fixed suffix is added on every
        // call.
        content += ByteDecoder.decode(new byte[]{110}, 100);
        byte[] contentBytes = content.getBytes();
        return writeBytes(contentBytes, file);
    }

    public static String readFileToString(File file) {
        String str = null;
        if (file == null) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized by available() and filled by one read. On IOException str stays
            // null, so null is returned.
            byte[] configData = new byte[is.available()];
            is.read(configData);
            str = new String(configData);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
        }
        return str;
    }

    public static boolean writeBytes(byte[] content, File file) {
        if (content == null) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any earlier content of the file, so this always
            // overwrites and never appends.
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush();
        } catch (Exception e) {
            MLog.e(TAG, StringDecoder.decode(new byte[]{}, 92), e);
            // drop the partially written file
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fos);
        }
        return true;
    }

}
