/*
 * Callback interface that hands one integer result to its receiver.
 */
package com.android.login;

public interface CompletionListener {
	void onComplete(int value);
}
