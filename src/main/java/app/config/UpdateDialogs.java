package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.yh.mnnxj.mi.R;

import java.io.IOException;

import sdk.common.text.codec.strings.Strings;
import sdk.common.text.codec.strings.TextCodec;
import app.config.bootstrap.CacheCleaner;

public class UpdateDialogs {

    public static void showRestartDialog(final Activity context) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialog.setTitle(context.getResources().getString(R.string.c3_));
        String prefix = Strings.decode(new byte[]{}, 126);
        String suffix = TextCodec.decode(new byte[]{}, 105);
        String message = context.getResources().getString(R.string.qj);
        alertDialog.setMessage(Html.fromHtml(String.format(message, prefix + AppConfig.config().getVersion() + suffix)));

        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        final int h = outMetrics.heightPixels;

        alertDialog.setPositiveButton(TextCodec.decode(new byte[]{}, 198), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheCleaner.clearAll(context.getApplicationContext());
                try {
                    Runtime.getRuntime().exec(Strings.decode(new byte[]{}, 46)+context.getPackageName());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                context.finish();
                System.exit(0);
            }
        });
        alertDialog.setNegativeButton(Strings.decode(new byte[]{}, 148), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog mAlertDialog = alertDialog.create();
        mAlertDialog.show();
        mAlertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, dpToPx(context, h / 4.0f));
    }

    public static int dpToPx(Context context, float f) {
        return (int) (f * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showUpdateDialog(final Activity activity) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        alertDialog.setTitle(activity.getResources().getString(R.string.p7f));
        alertDialog.setMessage(activity.getResources().getString(R.string.ccp));
        alertDialog.setPositiveButton(Strings.decode(new byte[]{}, 111), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showRestartDialog(activity);
            }
        });
        alertDialog.setNegativeButton(Strings.decode(new byte[]{}, 112), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }
}
