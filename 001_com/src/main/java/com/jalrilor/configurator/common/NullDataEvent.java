package com.jalrilor.configurator.common;

/**
 * A DataEvent that carries a key but no data.
 */

public class NullDataEvent extends DataEvent {
	public NullDataEvent() {
	}

	public NullDataEvent(NsKey key) {
		// The event carries only the key. Its data is always null.
		super(key, null);
	}

	public String toString() {
		return "NullDataEvent: " + super.toString();
	}
}
