/*
 * Process-wide one-second countdown. start cancels any running timer, sets remaining, schedules a
 * CountDownTask every 1000 ms with no first delay, and posts a start message. The task and stop
 * post tick and stop messages to CountDownHandler, which passes them to the listeners. The
 * singleton instance is the lock for running, remaining and listeners.
 */
package com.android.login;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownManager {
	static CountDownManager instance;
	private Timer timer;
	private boolean running;
	int remaining;
	List listeners = new ArrayList();
	
	/**
	 * Bound to the looper of the thread that first calls getInstance, and listener callbacks run
	 * there.
	 */
	Handler handler = new CountDownHandler(this);
	
	private CountDownManager(){
		
	}
	public static CountDownManager getInstance(){
		if(instance==null){
			instance = new CountDownManager();
		}
		return instance;
	}
	
	public void start(int seconds){
		stop();
		remaining = seconds;
		timer = new Timer();
		TimerTask task = new CountDownTask(this);
		timer.scheduleAtFixedRate(task, 0, 1000);
		synchronized(instance){
			running = true;
		}
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = seconds;
		handler.sendMessage(msg);
	}
	public void addListener(CountDownListener listener){
		synchronized(instance){
			listeners.add(listener);
		}
	}
	/**
	 * Removes every copy of the listener, so a closed dialog stops getting events.
	 */
	public void removeListener(CountDownListener listener){
		synchronized(instance){
			while(listeners.remove(listener));
		}
	}
	public boolean isRunning(){
		synchronized(instance){
			return running;
		}
	}
	public void stop(){
		if(timer!=null){
			timer.cancel();
			timer.purge();
			synchronized(instance){
				running = false;
				handler.sendEmptyMessage(3);
			}			
		}
	}

}
