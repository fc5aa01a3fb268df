package com.fentenix.openid.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * Screen with a title bar (a back button, hidden until a subclass shows it, the title and a close
 * button that leaves the flow) above contentLayout, which subclasses inflate into.
 */
public class OpenIdBaseActivity extends Activity {
    protected Context context;
    protected LinearLayout contentLayout;
    /** Main-thread handler that runs the get-code countdown. */
    protected final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private TextView titleText;
    private View backButton;
    private View closeButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(ResourceUtil.getLayoutId(this, "ipay_openid_activity_layout_base"));
        titleText = (TextView) findViewById(ResourceUtil.getViewId(this, "title_text"));
        backButton = findViewById(ResourceUtil.getViewId(this, "back_btn"));
        closeButton = findViewById(ResourceUtil.getViewId(this, "close_btn"));
        contentLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "content_layout"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitBindFlow();
            }
        });
    }

    protected final void setTitleText(String title) {
        titleText.setText(title);
    }

    protected final void setCloseVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    protected final View getBackButton() {
        return backButton;
    }

    /** Leaves the bind flow and returns to the game. */
    protected void exitBindFlow() {
        finish();
    }
}
