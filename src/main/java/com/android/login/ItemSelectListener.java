/*
 * Receives a tapped row's position and its displayed text from SpinnerPopup.
 */
package com.android.login;

public interface ItemSelectListener {
	void onItemSelected(int position,String item);
}
