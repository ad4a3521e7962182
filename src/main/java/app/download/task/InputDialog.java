/*
 * Shows a dialog with a text field, a confirm image and a close image, sized to 90% of the screen
 * width and closed by tapping outside. onCreate builds the views through initView and then sizes
 * the window. Confirm rejects empty text with a toast and otherwise passes the text to the
 * listener set by setListener. The confirm path itself does not dismiss the dialog.
 */
package app.download.task;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yh.mnnxj.mi.R;

import app.common.text.codec.strings.StringDecoder;

/**
 * 输入弹框
 */

public class InputDialog extends Dialog implements View.OnClickListener {
        public LayoutInflater inflater;
        public ImageView diskCache;//确定
        public ImageView close;// 关闭
        public EditText search;// 编辑框输入信息
        /**
         * May be null; confirm then still checks the input but notifies no one.
         */
        public InputListener listener;// 输入监听器

        public InputDialog(@NonNull Context context,int themeResId) {
            super(context,themeResId);

        }

        @Override
        public void onClick(final View v) {
            // Any clicked view replays a 300 ms alpha fade from 0 to 1 as tap feedback before its
            // action runs.
            ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA,0f,1f);
            animator.setDuration(300);
            animator.start();
            if (v.getId() == R.id.tnr) {// 确定
                String input = search.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
                // spaces is still submitted.
                if(TextUtils.isEmpty(input)){
                    Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 167),Toast.LENGTH_SHORT).show();
                    return;
                }
                // 对外回调输入内容
                if(listener!=null)
                    listener.onSubmit(input);
            } else if (v.getId() == R.id.hd) {// 关闭
                dismiss();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initView();
            // 设置宽度为屏宽的比例
            setWidthRatio(0.9f);
            setCanceledOnTouchOutside(true);//点击外侧允许关闭
        }

        /**
         * 设置宽度为屏宽比例
         *
         * @param widthRatio 0-1
         */
        public void setWidthRatio(final float widthRatio) {
            // Needs the dialog's window, so call it from onCreate or later. For example, a 1080 px
            // wide screen with ratio 0.9 gives a window 972 px wide with height wrapping its
            // content.
            final Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            final DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            lp.width = (int) ((double) dm.widthPixels * widthRatio);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        public void setListener(InputListener listener){
            this.listener = listener;
        }

        /**
         * 初始化控件
         */
        public void initView() {
            Context context = getContext();
            String pkgName = context.getPackageName();
            // 获取资源文件
            inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(new byte[]{}, 255));
            // Inflated without a parent, so the root's XML layout params are not applied. The
            // dialog window then gives the view its size.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.cce, null);
            close = view.findViewById(R.id.hd);
            search = view.findViewById(R.id.bqy);
            diskCache = view.findViewById(R.id.tnr);

            // Both images share this dialog as their click listener, and onClick tells them apart
            // by view id.
            diskCache.setOnClickListener(this);
            close.setOnClickListener(this);
            // 设置View
            setContentView(view);
            // 设置背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    public interface InputListener{
            void onSubmit(String search);
    }

}
