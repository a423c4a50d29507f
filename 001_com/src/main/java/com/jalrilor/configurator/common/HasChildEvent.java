package com.jalrilor.configurator.common;

/**
 * Event that goes out to clients to indicate they should expand or
 * put a + or a - next to this non-leaf node.
 */


public class HasChildEvent extends DataEvent {
	public HasChildEvent() {
		super();
	}

	/**
	 * Carries only the key; the second DataEvent argument is always null here.
	 */
	public HasChildEvent(NsKey key) {
		super(key, null);
	}

	public String toString() {
		return "HasChildEvent: " + super.toString();
	}
}
