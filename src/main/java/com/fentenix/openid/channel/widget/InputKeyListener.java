package com.fentenix.openid.channel.widget;

import android.text.method.NumberKeyListener;

/**
 * Lets only letters, digits and _ @ . - be typed, and keeps the row's own input type.
 */
final class InputKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_@.-".toCharArray();
    final InputField inputField;

    InputKeyListener(InputField inputField) {
        this.inputField = inputField;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return inputField.inputEdit.getInputType();
    }
}
