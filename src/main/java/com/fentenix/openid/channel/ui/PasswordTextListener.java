/*
 * Stores each edit of the password field in the activity's password field first, then calls
 * updateSubmitState so the check sees the new text.
 */
package com.fentenix.openid.channel.ui;

import com.fentenix.openid.channel.util.TextChangeListener;

final class PasswordTextListener implements TextChangeListener {
    final BindPhoneActivity activity;

    PasswordTextListener(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        activity.password = text;
        activity.updateSubmitState();
    }
}
