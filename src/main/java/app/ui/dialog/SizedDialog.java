/*
 * Builds a dialog from a layout and theme, then centers its window and sizes it in dp converted to
 * pixels.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.LaunchHelper;

public class SizedDialog extends Dialog {

    public SizedDialog(Context context, float width, float height, int layoutResourceID, int style) {
        super(context, style);

        setContentView(layoutResourceID);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width always goes through dp conversion, with no check for layout constants.
        layoutParams.width = LaunchHelper.dpToPx(context, width);

        // Negative heights are layout constants such as MATCH_PARENT or WRAP_CONTENT
        if (height < 0) {
            // The cast keeps the constant as is, so -2f stays -2, whereas dpToPx would scale it by
            // density.
            layoutParams.height = (int) height;
        } else {
            layoutParams.height = LaunchHelper.dpToPx(context, height);

        }

        layoutParams.gravity = Gravity.CENTER;
        // The edited attributes must be set back before the new size and gravity reach the window.
        window.setAttributes(layoutParams);
    }
}
