/*
 * Debug callbacks that mirror event-system activity: listener registration, per-thread enabling or
 * disabling, event sending, bulk removal and listener timing.
 */
package com.ixrolio.optivity.ncs.debug;

import com.ixrolio.optivity.ncs.events.EventFilter;
import com.ixrolio.optivity.ncs.events.EventListener;
import com.ixrolio.optivity.ncs.events.NCSEvent;

public interface DebugEventObserver extends DebugObserver {

	void debugAddListener(EventListener listener, EventFilter filter);

	/**
	 * The class-based overloads take a raw Class, while the pair below takes one listener instance
	 * instead.
	 */
	void debugDisableListenerOnThread(Class listenerClass, Thread thread);

	void debugEnableListenerOnThread(Class listenerClass, Thread thread);

	void debugDisableListenerOnThread(EventListener listener, Thread thread);

	void debugEnableListenerOnThread(EventListener listener, Thread thread);

	void debugSendEvent(NCSEvent event);

	void debugRemoveAllListeners();

	void listenerTime(Class listenerClass, String info, EventListener listener, long time);

}
