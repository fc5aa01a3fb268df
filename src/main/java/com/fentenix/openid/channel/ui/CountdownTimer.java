package com.fentenix.openid.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * Counts 60 seconds down on the get-code button, which stays disabled meanwhile; at 0, or on
 * reset, the button gets its label back and is enabled.
 */
final class CountdownTimer implements Runnable {
    private final Context context;
    private final Handler handler;
    private final TextView button;
    private int seconds;

    CountdownTimer(Context context, Handler handler, TextView button) {
        this.context = context;
        this.handler = handler;
        this.button = button;
    }

    void start() {
        button.setEnabled(false);
        seconds = 61;
        run();
    }

    @Override
    public void run() {
        seconds--;
        if (seconds > 0) {
            button.setText(seconds + "s");
            handler.postDelayed(this, 1000);
        } else {
            reset();
        }
    }

    void reset() {
        handler.removeCallbacks(this);
        seconds = 0;
        button.setText(ResourceUtil.getString(context, "ipay_openid_get_verifycode"));
        button.setEnabled(true);
    }

    boolean isRunning() {
        return seconds > 0;
    }
}
