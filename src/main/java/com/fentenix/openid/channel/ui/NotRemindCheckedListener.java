/*
 * Passes each new checked state to the activity's activityHelper.setNotRemind, so the choice is
 * saved on every toggle rather than when the screen closes.
 */
package com.fentenix.openid.channel.ui;

import android.widget.CompoundButton;

/**
 * Saves the "don't remind me" choice.
 */
final class NotRemindCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final BindPhoneActivity activity;

    NotRemindCheckedListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.activityHelper.setNotRemind(isChecked);
    }
}
