package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.TextChangeListener;

/**
 * Keeps the typed phone; get-code is enabled at 11 digits unless the countdown runs.
 */
final class PhoneTextListener implements TextChangeListener {
    final BindPhoneActivity activity;

    PhoneTextListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        activity.phone = text;
        activity.getCodeButton.setEnabled(text.length() == 11 && !activity.countdownTimer.isRunning());
        activity.updateSubmitState();
    }
}
