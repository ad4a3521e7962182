/*
 * Shows the given text as a short toast on the given context.
 */
package app.ui.widget.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 토스트 표시를 담당하는 유틸리티 클래스
 */
public class ToastHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
