package com.fentenix.openid.channel.widget;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * Colours the focus line by focus, and outside tip mode shows the clear icon only while the row
 * has focus and text.
 */
final class InputFocusListener implements View.OnFocusChangeListener {
    final InputField inputField;
    final InputItem item;

    InputFocusListener(InputField inputField, InputItem item) {
        this.inputField = inputField;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        inputField.focusLine.setBackgroundColor(ResourceUtil.getColor(v.getContext(),
                hasFocus ? "ipay_openid_focus_line_color" : "ipay_openid_line_color"));
        if (item.getClearMode() != 0) {
            boolean show = hasFocus && !TextUtils.isEmpty(inputField.inputEdit.getText());
            inputField.clearIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
