package com.fentenix.openid.channel.widget;

import android.view.View;

/**
 * Empties the row; its text watcher then sets the icon for the empty text.
 */
final class ClearIconClickListener implements View.OnClickListener {
    final InputField inputField;

    ClearIconClickListener(InputField inputField) {
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        inputField.inputEdit.setText("");
    }
}
