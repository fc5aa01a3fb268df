/*
 * Handler that relays CountDownManager messages to every registered CountDownListener. Message 1
 * is start, with the initial seconds in arg1. Message 2 is a tick, which reads the manager's
 * remaining count when handled rather than when sent. Message 3 is stop. Each loop holds the
 * instance lock that addListener and removeListener also use.
 */
package com.android.login;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

class CountDownHandler extends Handler{
	final CountDownManager manager;
	CountDownHandler(CountDownManager m){
		manager = m;
	}
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what){
		case 1:
			synchronized(CountDownManager.instance){
				for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();){
					CountDownListener listener = (CountDownListener)iterator.next();
					listener.onStart(message.arg1);
				}
				return;
			}
		case 2:
			synchronized(CountDownManager.instance){
				for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();){
					CountDownListener listener = (CountDownListener)iterator.next();
					listener.onTick(manager.remaining);
				}
				return;
			}
		case 3:
			synchronized(CountDownManager.instance){
				for (Iterator iterator = manager.listeners.iterator(); iterator.hasNext();){
					CountDownListener listener = (CountDownListener)iterator.next();
					listener.onStop();
				}
				return;
			}
		}
	}
}
