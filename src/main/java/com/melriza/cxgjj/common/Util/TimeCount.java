/*
 * Drives a resend button from a CountDownTimer. Each tick blocks clicks and shows the remaining
 * seconds, and the finish restores the text and re-enables the button.
 */
package com.melriza.cxgjj.common.Util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取短信验证码的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
public class TimeCount extends CountDownTimer {

    private final Button button;

    public TimeCount(Context context, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59,900 ms left shows 59 seconds.
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setText("重新发送");
        button.setClickable(true);
        button.setEnabled(true);
    }
}
