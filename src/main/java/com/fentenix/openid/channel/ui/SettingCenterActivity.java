/*
 * Builds the settings screen on OpenIdBaseActivity: its title plus one text entry added to
 * contentLayout. Tapping the entry opens BindPhoneActivity with isSettingEnter set to true and
 * closes this screen.
 */
package com.fentenix.openid.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * The settings center: its one entry opens the bind-phone screen in its settings form.
 */
public class SettingCenterActivity extends OpenIdBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleText(ResourceUtil.getString(this, "ipay_openid_setting_center"));
        TextView bindPhoneEntry = new TextView(this);
        bindPhoneEntry.setText(ResourceUtil.getString(this, "ipay_openid_bind_phone"));
        // Padding is in pixels, so the tap area varies with screen density.
        bindPhoneEntry.setPadding(32, 32, 32, 32);
        bindPhoneEntry.setOnClickListener(this);
        contentLayout.addView(bindPhoneEntry);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, BindPhoneActivity.class).putExtra("isSettingEnter", true));
        // Finishing here means going back from the bind screen skips the settings screen.
        finish();
    }
}
