package com.android.sdk.lg.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a request is out; null until the first show.
 */
public class LodingDialogUtil {
	private static Dialog dialog;

	public static void show(Context context) {
		dialog = ProgressDialog.show(context, null, "请稍候...");
	}

	public static Dialog getDialog() {
		return dialog;
	}
}
