/*
 * Click listener for MessageDialog buttons: it dismisses the dialog, then runs the callback if one
 * was given; a null callback only dismisses.
 */
package com.fentenix.openid.channel.widget;

import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {
    public DialogCallback callback;
    final MessageDialog dialog;

    public DialogButtonListener(MessageDialog dialog, DialogCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }
}
