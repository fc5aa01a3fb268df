/*
 * Text watcher for InputField that keeps the trailing icon in step with the content, after first
 * running the base watcher built with the field's TextChangeListener.
 */
package com.fentenix.openid.channel.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.util.TextChangeListener;
import com.fentenix.openid.channel.util.TextChangeWatcher;

final class ClearIconWatcher extends TextChangeWatcher {
    final InputItem item;
    final InputField inputField;

    ClearIconWatcher(InputField inputField, TextChangeListener listener,
                     InputItem item) {
        super(listener);
        this.inputField = inputField;
        this.item = item;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // Empty text restores the tip icon for mode-0 items and hides the icon otherwise.
        // Non-empty text shows the icon only while the edit has focus, using the image already
        // set.
        if (TextUtils.isEmpty(s)) {
            if (item.getClearMode() == 0) {
                inputField.setClearMode(0);
            } else {
                inputField.clearIcon.setVisibility(View.GONE);
            }
        } else if (inputField.inputEdit.hasFocus()) {
            inputField.clearIcon.setVisibility(View.VISIBLE);
        }
    }
}
