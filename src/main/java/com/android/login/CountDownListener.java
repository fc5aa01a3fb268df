/*
 * Receives countdown events: start with the total seconds, each tick with the seconds left, and
 * stop.
 */
package com.android.login;

public interface CountDownListener {
	void onStart(int second);
	void onTick(int second);
	void onStop();
}
