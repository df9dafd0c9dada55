/*
 * Runs a countdown on a TextView: onTick makes the view unclickable and shows the seconds left in
 * white, and onFinish restores the send_sms text, a colour chosen by type, and clickability.
 */
package com.alvivia.alvivia.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvivia.alvivia.R;

/**
 * 时间计数：为了发送验证码的时候倒出60秒
 */
public class TimerCount extends CountDownTimer {
    private Context ctx;
    private TextView view;

    public TimerCount(Context ctx, long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.ctx = ctx;
    }

    /**
     * Chooses the finish colour: 0 or less gives white and above 0 gives text_color61;
     * constructors without a type leave it at 0.
     */
    int type;

    public TimerCount(Context ctx, TextView view, int type) {
        super(1 * 60 * 1000, 1000);
        this.view = view;
        this.ctx = ctx;
        this.type = type;
    }

    public TimerCount(Context ctx, TextView view) {
        super(1 * 60 * 1000, 1 * 1000);
        this.view = view;
        this.ctx = ctx;
    }

    public TimerCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        view.setText(ctx.getString(R.string.send_sms));
        if (type <= 0) {
            view.setTextColor(ctx.getResources().getColor(R.color.white));
        } else {
            view.setTextColor(ctx.getResources().getColor(R.color.text_color61));
        }
        view.setClickable(true);
    }

    /**
     * Integer division shows whole seconds, so 59999 ms left displays as "59s".
     */
    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        view.setText(millisUntilFinished / 1000 + "s");
        view.setTextColor(ctx.getResources().getColor(R.color.white));
    }

}
