/*
 * Receives the text of a list row whose delete button was tapped.
 */
package com.android.login;

public interface DeleteListener {
	void onDelete(String item);
}
