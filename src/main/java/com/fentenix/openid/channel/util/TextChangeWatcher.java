/*
 * Only the after-change callback reaches the listener; the two earlier callbacks are left empty,
 * so the listener sees the finished text and never the edited range.
 */
package com.fentenix.openid.channel.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands the text to its listener after each change.
 */
public class TextChangeWatcher implements TextWatcher {
    private final TextChangeListener listener;

    public TextChangeWatcher(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also fires on setText, e.g. clearing the row to "" passes an empty string.
        listener.onTextChanged(s.toString());
    }
}
