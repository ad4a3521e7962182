/*
 * Opens a file in another app by starting a view intent. The intent action, Uri kind and MIME type
 * are chosen by API level, with a file Uri before Android 7 and a FileProvider content Uri from
 * then on.
 */
package app.config.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.text.decode.ByteDecoder;
import app.text.decode.StringDecoder;

public class FileOpener {

    /**
     * 系统方式打开文件
     */
    public static void openFile(Context context, File file) {
        // A null file returns without starting anything.
        if(file == null)
            return ;

        Intent itViewFile = null ;
        Uri fileUri = null ;
        String mimeType = null ;

        // Android 7以下直接使用文件Uri, 以上通过FileProvider获取Uri
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            itViewFile = new Intent(ByteDecoder.decode(new byte[]{}, 112));
            fileUri = Uri.fromFile(file);
            mimeType = ByteDecoder.decode(new byte[]{}, 179) ;
        }
        else {
            itViewFile = new Intent(ByteDecoder.decode(new byte[]{}, 76));

            itViewFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件

            // The authority is the package name plus a decoded suffix. FileProvider throws
            // IllegalArgumentException if the file lies outside its configured paths.
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + StringDecoder.decode(new byte[]{}, 236), file);

            mimeType = ByteDecoder.decode(new byte[]{}, 175) ;
        }

        itViewFile.setDataAndType(fileUri, mimeType);
        // Added after setFlags, which replaced all flags, so the read grant is kept. A new task is
        // required when starting from a non-Activity context.
        itViewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;

        context.startActivity(itViewFile);
    }

}
