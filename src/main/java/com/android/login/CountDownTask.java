/*
 * Timer task that each second decrements remaining under the manager lock, posts a tick, and stops
 * the manager at 0. Because the first run has no delay, start(60) shows 59 first.
 */
package com.android.login;

import java.util.TimerTask;

class CountDownTask extends TimerTask{
	final CountDownManager manager;
	CountDownTask(CountDownManager m){
		manager = m;
	}
	@Override
	public void run() {
		boolean timeUp;
		synchronized(CountDownManager.instance){
			manager.remaining--;
			manager.handler.sendEmptyMessage(2);
			timeUp = manager.remaining==0;
		}
		if(timeUp){
			manager.stop();
		}
	}
}
