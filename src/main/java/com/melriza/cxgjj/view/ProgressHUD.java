/*
 * Dialog with the ProgressHUD style and three static factories: a waiting box with optional
 * cancel, the same box closed after a delay, and a confirm box whose buttons share one click
 * listener. Each factory sets the content layout first, looks up its views and shows the dialog
 * before returning it.
 */
package com.melriza.cxgjj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melriza.cxgjj.R;

/**
 * 等待框与确认框
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context, R.style.ProgressHUD);
    }

    /**
     * 等待框，cancelable为false时不能取消
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // The content must be set before findViewById can find the message view.
        dialog.setContentView(R.layout.progress_hud);
        ((TextView) dialog.findViewById(R.id.progress_hud_message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 等待框，autoDismiss毫秒后自动关闭
     */
    public static ProgressHUD show(Context context, CharSequence message, long autoDismiss,
                                   DialogInterface.OnCancelListener cancelListener) {
        // Delegates with cancelable true, so the user may also close the box before the timer
        // does.
        final ProgressHUD dialog = show(context, message, true, true, cancelListener);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The check skips a dialog that is already closed.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, autoDismiss);
        return dialog;
    }

    /**
     * 确认框：提示文字和两个按钮，按钮的点击交给listener（按钮id区分确定与取消）；按钮文字为空时隐藏按钮，点击提示文字即确认
     */
    public static ProgressHUD show(Context context, int messageRes, int iconRes, String positive,
                                   String negative, View.OnClickListener listener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.setContentView(R.layout.progress_hud_confirm);
        TextView message = (TextView) dialog.findViewById(R.id.progress_hud_message);
        message.setText(messageRes);
        if (iconRes != 0) {
            // Places the icon above the text.
            message.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        }
        Button ok = (Button) dialog.findViewById(R.id.progress_hud_positive);
        Button cancel = (Button) dialog.findViewById(R.id.progress_hud_negative);
        ok.setText(positive);
        cancel.setText(negative);
        // isEmpty covers both null and "", and either one hides the button.
        ok.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        cancel.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        // One listener serves both buttons and tells them apart by the view id.
        ok.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        if (TextUtils.isEmpty(positive) && TextUtils.isEmpty(negative)) {
            // With no buttons, the message itself becomes the only tap target.
            message.setOnClickListener(listener);
        }
        dialog.show();
        return dialog;
    }
}
