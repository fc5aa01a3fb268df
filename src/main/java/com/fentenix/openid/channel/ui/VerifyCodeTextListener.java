package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.TextChangeListener;

/**
 * Keeps the typed code; once there is text the row's icon clears it instead of giving the tip.
 */
final class VerifyCodeTextListener implements TextChangeListener {
    final BindPhoneActivity activity;

    VerifyCodeTextListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        activity.verifyCode = text;
        if (text.length() > 0) {
            activity.verifyField.setClearMode(1);
        }
        activity.updateSubmitState();
    }
}
