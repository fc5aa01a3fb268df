/*
 * A labeled input row inflated from a shared layout: title, edit text, a trailing icon that acts
 * as a tip or clear button, a help text button, a tip line and a focus line. The constructor only
 * inflates and finds the views. bindData then applies an InputItem, sets colours, hint and icon
 * mode, and for enabled items attaches ClearIconWatcher and InputFocusListener. Subclasses
 * configure their item and edit text first and call bindData last. The icon's view tag carries the
 * mode last set, so click handlers can tell tip from clear.
 */
package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.TextChangeListener;

public class InputField extends LinearLayout {

    EditText inputEdit;
    ImageView clearIcon;
    View focusLine;
    private Context context;
    private TextView helpText;
    private TextView tipView;
    private TextView titleView;
    /**
     * Key listener shared with subclasses; PasswordField and UsernameField install it on their
     * edit text.
     */
    public NumberKeyListener keyListener = new InputKeyListener(this);

    public InputField(Context context) {
        super(context);
        this.context = context;
        // Fills the parent in both directions by default; BindPhoneActivity replaces this with
        // wrap-content height when it adds rows.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        LayoutInflater
                .from(getContext())
                .inflate(
                        ResourceUtil.getLayoutId(context,
                                "ipay_openid_common_collect_layout"), this);

        inputEdit = (EditText) findViewById(ResourceUtil.getViewId(context,
                "cardNumberEditText"));
        titleView = (TextView) findViewById(ResourceUtil.getViewId(context,
                "tv_master_title"));
        clearIcon = (ImageView) findViewById(ResourceUtil.getViewId(context, "clear"));
        helpText = (TextView) findViewById(ResourceUtil.getViewId(context,
                "help_text_btn"));
        tipView = (TextView) findViewById(ResourceUtil.getViewId(context,
                "tv_tip_value"));

        focusLine = findViewById(ResourceUtil
                .getViewId(context, "focus_state_line"));
    }

    /**
     * Inflates and binds in one step, for rows that need no extra setup before bindData.
     */
    public InputField(Context context, InputItem item,
                      TextChangeListener textChangeListener) {
        this(context);
        bindData(item, textChangeListener);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /** Mode 0 shows the tip icon, mode 1 the clear icon, any other mode hides the icon. */
    public final void setClearMode(int mode) {
        // The mode is stored as the tag first, so listeners reading it see the same value as the
        // icon shown.
        clearIcon.setTag(mode);
        switch (mode) {
            case 0:
                clearIcon.setVisibility(View.VISIBLE);
                clearIcon.setImageResource(ResourceUtil.getDrawableId(
                        context, "ipay_openid_edittext_tip_bg"));
                break;
            case 1:
                clearIcon.setVisibility(View.VISIBLE);
                clearIcon.setImageResource(ResourceUtil.getDrawableId(
                        context, "ipay_openid_edittext_clear_bg"));
                break;
            default:
                clearIcon.setVisibility(View.GONE);
                break;
        }
    }

    public final void bindData(InputItem item,
                               TextChangeListener textChangeListener) {
        titleView.setText(item.getTitle());
        inputEdit.setEnabled(item.isEnabled());
        focusLine.setEnabled(item.isEnabled());

        if (item.isEnabled()) {
            inputEdit.setTextColor(ResourceUtil.getColor(context,
                    "ipay_openid_input_text_color"));
        } else {
            inputEdit.setTextColor(ResourceUtil.getColor(context,
                    "ipay_openid_input_disabled_color"));
        }

        Drawable leftDrawable = item.getTitleIcon();
        if (leftDrawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the icon is given its minimum
            // size first.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
                    leftDrawable.getMinimumHeight());
            titleView.setCompoundDrawables(leftDrawable, null, null, null);
        }

        inputEdit.setHint(item.getHint());
        // Without help text, the help view keeps whatever visibility the layout gives it.
        if (item.hasHelpText()) {
            helpText.setVisibility(View.VISIBLE);
            helpText.setText(item.getHelpText());
        }

        // Mode 0 shows the tip image right away. Any other mode hides the icon but preloads the
        // clear image, which ClearIconWatcher reveals once text is typed into the focused edit.
        if (item.getClearMode() == 0) {
            clearIcon.setVisibility(View.VISIBLE);
            clearIcon.setImageResource(ResourceUtil.getDrawableId(
                    context, "ipay_openid_edittext_tip_bg"));
        } else {
            clearIcon.setVisibility(View.GONE);
            clearIcon.setImageResource(ResourceUtil.getDrawableId(
                    context, "ipay_openid_edittext_clear_bg"));
        }
        clearIcon.setTag(item.getClearMode());

        if (item.hasTip()) {
            setTipText(item.getTip());
        }
        // Removes the edit's own background, leaving the separate focus line view to mark the
        // input.
        inputEdit.setBackgroundDrawable(null);

        // Disabled items get no text watcher or focus listener, so their icon never reacts to
        // typing and the TextChangeListener is not attached.
        if (inputEdit.isEnabled()) {
            inputEdit.addTextChangedListener(new ClearIconWatcher(this,
                    textChangeListener, item));
            inputEdit.setOnFocusChangeListener(new InputFocusListener(this, item));
        }
        // Attached for every item; callers may replace it, as BindPhoneActivity does for the code
        // field.
        clearIcon.setOnClickListener(new ClearIconClickListener(this));
    }

    public final void setTipText(String tip) {
        // A null or empty tip hides the tip line.
        if (TextUtils.isEmpty(tip)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(tip);
        }
    }

    public final ImageView getClearIcon() {
        return clearIcon;
    }

    public final EditText getInputEdit() {
        return inputEdit;
    }

    public final TextView getHelpText() {
        return helpText;
    }
}
