package com.fentenix.openid.channel.util;

/**
 * Gets a field's whole text after each change.
 */
public interface TextChangeListener {
    void onTextChanged(String text);
}
