/*
 * Wraps the default greenrobot EventBus behind a lazily created singleton. register, unregister
 * and post all forward to EventBus.getDefault(), so every caller shares that one bus whichever
 * instance it holds.
 */
package com.app.util;

import de.greenrobot.event.EventBus;

/**
 * EventBus
 */
public class EventBusHelper {
	private static EventBusHelper instance;
	public synchronized static EventBusHelper getInstance() {
		if(instance == null){
			synchronized (EventBusHelper.class) {
				instance = new EventBusHelper();
			}
		}
		
		return instance;
	}
	
	public void register(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}
	
	public void unregister(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}
	
	public void post(Object event) {
		EventBus.getDefault().post(event);
	}

}
