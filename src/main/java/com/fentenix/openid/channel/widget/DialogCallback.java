/*
 * Action run after a MessageDialog button has dismissed the dialog.
 */
package com.fentenix.openid.channel.widget;

public interface DialogCallback {

    void onConfirm();
}
