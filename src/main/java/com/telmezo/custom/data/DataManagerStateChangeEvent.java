/*
 * Carries the state DataManager has just entered; _setState posts it on the default EventBus.
 */
package com.telmezo.custom.data;

public class DataManagerStateChangeEvent {
	private final DataManager.State _state;

	public DataManagerStateChangeEvent(DataManager.State state) {
		_state = state;
	}

	public DataManager.State getState() {
		return _state;
	}
}
