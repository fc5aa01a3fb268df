/*
 * Receives request replies for BindPhoneActivity and acts on them through the activity's
 * package-private fields. Each message's obj is cast to ResponseMessage before the switch, and
 * arg1 selects the case. For 20 it logs an event, shows a success toast, copies the entered phone
 * into the account, saves the account in the SDK and leaves via onBackPressed. For 21 it only logs
 * an event, and for 33 it resets the code countdown.
 */
package com.fentenix.openid.channel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.fentenix.openid.channel.OpenIdSdk;
import com.fentenix.openid.channel.response.ResponseMessage;
import com.fentenix.openid.channel.util.ResourceUtil;
import com.fentenix.openid.channel.util.StatisticsTracker;

final class BindPhoneHandler extends Handler {
    final BindPhoneActivity activity;

    public BindPhoneHandler(BindPhoneActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        String resultCode = ((ResponseMessage) message.obj).getHeader().code;
        switch (message.arg1) {
            case 20:
                StatisticsTracker.onEvent("100034", null);
                Toast.makeText(activity.context,
                        ResourceUtil.getString(activity.context,
                                "ipay_openid_bind_success"),
                        Toast.LENGTH_SHORT).show();
                activity.accountInfo.setPhone(activity.phone);
                OpenIdSdk.getInstance().setAccountInfo(activity.accountInfo);
                activity.onBackPressed();
                break;

            case 21:
                StatisticsTracker.onEvent("100035", null);
                break;
            case 33:
                if (activity.countdownTimer != null) {
                    activity.countdownTimer.reset();
                    break;
                }
            default:
                break;
        }
    }
}
