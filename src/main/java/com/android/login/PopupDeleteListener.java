/*
 * Answers a row's delete tap in SpinnerPopup by opening a confirmation dialog from the
 * delete_record layout. The dialog is stored in the popup's dialog field. One
 * DeleteDialogClickListener holding the row text serves both of its buttons.
 */
package com.android.login;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

class PopupDeleteListener implements DeleteListener{
	final SpinnerPopup popup;
	PopupDeleteListener(SpinnerPopup p){
		popup = p;
	}
	@Override
	public void onDelete(String item) {
		LayoutInflater inflater = LayoutInflater.from(popup.context);
		LinearLayout layout = (LinearLayout) inflater.inflate(ResourceUtil.getResourceId(popup.context, "layout", "delete_record"), null);
		AlertDialog.Builder builder = new AlertDialog.Builder(popup.context);
		// Each delete tap replaces popup.dialog. DeleteDialogClickListener acts only while this
		// field is non-null.
		popup.dialog = builder.create();
		popup.dialog.setCanceledOnTouchOutside(false);
		popup.dialog.show();
		popup.dialog.getWindow().setContentView(layout);
		Window window = popup.dialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		DeleteDialogClickListener deleteDialogClickListener = new DeleteDialogClickListener(this,item);
		TextView deleteBtn = (TextView) window.findViewById(ResourceUtil.getResourceId(popup.context, "id", "deleteBtn"));
		// These tags are how the shared listener tells the buttons apart, so they must match the
		// strings it compares against.
		deleteBtn.setTag("delete");
		deleteBtn.setOnClickListener(deleteDialogClickListener);
		TextView cancelBtn = (TextView) window.findViewById(ResourceUtil.getResourceId(popup.context, "id", "cancelBtn"));
		cancelBtn.setTag("cancel");
		cancelBtn.setOnClickListener(deleteDialogClickListener);
	}
	
}
