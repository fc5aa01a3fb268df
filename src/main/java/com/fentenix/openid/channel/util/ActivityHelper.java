package com.fentenix.openid.channel.util;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps an activity's choices in the SDK's preferences.
 */
public final class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** Whether the player asked not to be reminded to bind a phone again. */
    public void setNotRemind(boolean notRemind) {
        activity.getSharedPreferences("ipay_openid", Context.MODE_PRIVATE).edit()
                .putBoolean("not_remind_bind_phone", notRemind).apply();
    }
}
