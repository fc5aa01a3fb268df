/*
 * Password row built on InputField. The private constructor prepares an InputItem with a clear
 * icon, title, hint and a help text from the ipay_openid_forget_password string. It also sets the
 * edit to mask input, allow at most 16 characters and use the shared key listener. Each public
 * constructor then calls bindData, which applies the item to the views.
 */
package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.TextChangeListener;

public final class PasswordField extends InputField {

    private Context context;
    private InputItem item;

    private PasswordField(Context context) {
        super(context);
        this.context = context;
        item = new InputItem();
        item.useClearIcon();
        item.setTitle("密    码");
        item.setHint(ResourceUtil.getString(this.context,
                "ipay_openid_password_input_hint"));
        EditText passwordEdit = getInputEdit();
        passwordEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16)});
        passwordEdit.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        passwordEdit.setKeyListener(keyListener);
        // The help text must be set before bindData, because bindData only shows help text that is
        // already on the item.
        item.setHelpText(ResourceUtil.getString(this.context,
                "ipay_openid_forget_password"));
    }

    /** Creates a disabled password field without a text listener. */
    public PasswordField(Context context, byte b) {
        this(context);
        item.setEnabled(false);
        bindData(item, null);
    }

    public PasswordField(Context context,
                         TextChangeListener textChangeListener) {
        this(context);
        bindData(item, textChangeListener);
    }
}
