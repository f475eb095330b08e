// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.events;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.resources.EpisodeMessage;

/** A step of sending or deleting a message. */
public abstract class EpisodeMessageStateChangeEvent {
	public enum State {
		SENDING,
		SUCCESS,
		FAILURE
	}

	private final State _state;
	private final EpisodeMessage _message;
	private final ApiError _error;

	protected EpisodeMessageStateChangeEvent(State state, EpisodeMessage message, ApiError error) {
		_state = state;
		_message = message;
		_error = error;
	}

	public State getState() {
		return _state;
	}

	public EpisodeMessage getMessage() {
		return _message;
	}

	public ApiError getError() {
		return _error;
	}
}
