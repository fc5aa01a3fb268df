/*
 * Username row built on InputField. The private constructor prepares an item with a clear icon,
 * title and hint, limits the edit to 24 characters and installs the shared key listener. The
 * public constructors then set whether the item is enabled and bind it; the two-argument form
 * binds an enabled field.
 */
package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import com.fentenix.openid.channel.model.InputItem;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.TextChangeListener;

public final class UsernameField extends InputField {

    private InputItem item;
    private EditText editText;
    private Context context;

    private UsernameField(Context context) {
        super(context);
        this.context = context;
        item = new InputItem();
        item.useClearIcon();
        String username = ResourceUtil.getString(this.context,
                "ipay_openid_login_username");
        item.setTitle(username);
        String usernameHint = ResourceUtil.getString(this.context,
                "ipay_openid_username_input_hint");
        item.setHint(usernameHint);
        editText = getInputEdit();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
        editText.setKeyListener(keyListener);
    }

    public UsernameField(Context context,
                         TextChangeListener textChangeListener) {
        this(context, true, textChangeListener);
    }

    public UsernameField(Context context, boolean enabled,
                         TextChangeListener textChangeListener) {
        this(context);
        // Enabled must be set before bindData, which reads it to choose the text colour and
        // whether to attach the watchers.
        item.setEnabled(enabled);
        bindData(item, textChangeListener);
    }
}
