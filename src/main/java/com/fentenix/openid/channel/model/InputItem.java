/*
 * Holds one input row's display state for the widgets that draw it; InputFocusListener, for one,
 * checks getClearMode to decide whether focus may toggle the clear icon. Help text takes two
 * steps: setHelpText stores it, showHelpText makes hasHelpText true, and no method hides it again.
 * Tip and title icon have only getters, so on a new item hasTip is false and getTitleIcon is null.
 */
package com.fentenix.openid.channel.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * What an InputField row shows. Clear mode 0 is the tip icon, 1 the clear icon; a new item has
 * the clear icon. Help text shows only after showHelpText.
 */
public final class InputItem {
    private String title;
    private String hint;
    private String helpText;
    private boolean helpTextShown;
    private String tip;
    private Drawable titleIcon;
    private int clearMode = 1;
    private boolean enabled = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void showHelpText() {
        helpTextShown = true;
    }

    /**
     * Null or empty help text counts as none, even after showHelpText.
     */
    public boolean hasHelpText() {
        return helpTextShown && !TextUtils.isEmpty(helpText);
    }

    public String getTip() {
        return tip;
    }

    /**
     * TextUtils.isEmpty treats null as empty too.
     */
    public boolean hasTip() {
        return !TextUtils.isEmpty(tip);
    }

    public Drawable getTitleIcon() {
        return titleIcon;
    }

    public int getClearMode() {
        return clearMode;
    }

    public void useTipIcon() {
        clearMode = 0;
    }

    public void useClearIcon() {
        clearMode = 1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
