/*
 * Deletes app directories recursively. clearAll runs the clear methods in a fixed order: internal
 * cache, external cache, the two directories built from the package name, the files directory, and
 * then each extra path. Every one goes through deleteRecursive, which logs each child and keeps
 * going after a child fails.
 */
package app.config.bootstrap;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.text.decode.ByteDecoder;
import app.text.decode.StringDecoder;

public class CacheCleaner {

    /**
     * 清除由包名拼接出的目录
     */
    public static void clearPackageDir(Context context) {
        // The path is the package name placed between two decoded strings.
        deleteRecursive(new File(ByteDecoder.decode(new byte[]{}, 42) + context.getPackageName() + ByteDecoder.decode(new byte[]{}, 229)));
    }

    public static void clearPath(String path){
        deleteRecursive(new File(path));
    }

    /**
     * 清除内部缓存
     */
    public static void clearCacheDir(Context context) {
        deleteRecursive(context.getCacheDir());
    }

    /**
     * 清除所有相关目录缓存
     */
    public static void clearAll(Context context, String... paths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearAltPackageDir(context);
        clearPackageDir(context);
        clearFilesDir(context);

        // With no extra paths the varargs array is empty, so nothing more runs.
        for(String path : paths) {
            clearPath(path);
        }
    }

    /**
     * 清除文件目录(只处理存在的目录)
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Only existing directories are handled. Null, a missing path or a plain file return at
        // once, so clearPath on a single file deletes nothing.
        if (fileOrDirectory == null || !fileOrDirectory.exists() || !fileOrDirectory.isDirectory()) return;

        for (File child : fileOrDirectory.listFiles()) {
            Log.i(StringDecoder.decode(new byte[]{}, 172), ByteDecoder.decode(new byte[]{}, 94) + child.getPath());
            try {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    boolean result = child.delete();

                    Log.i(StringDecoder.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 244) + result);
                }
            } catch (Exception e) {
                // Catching per child lets the loop go on to the remaining siblings.
                Log.i(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 233) + e.toString());
            }
        }

        // Runs after the children are removed, because File.delete fails on a non-empty directory;
        // its result is not checked.
        fileOrDirectory.delete();
    }

    /**
     * 清除Files目录
     */
    public static void clearFilesDir(Context context) {
        deleteRecursive(context.getFilesDir());
    }

    /**
     * 清除外部cache下的内容
     */
    public static void clearExternalCache(Context context)
    {
        // The external cache is deleted only when the storage state equals a decoded string.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 4)))
        {
            deleteRecursive(context.getExternalCacheDir());
        }
    }

    /**
     * 清除另一个由包名拼接出的目录
     */
    public static void clearAltPackageDir(Context context) {
        deleteRecursive(new File(ByteDecoder.decode(new byte[]{}, 152) + context.getPackageName() + ByteDecoder.decode(new byte[]{}, 176)));
    }

}
