// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.events;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.resources.EpisodeMessage;

public class EpisodeMessageDeleteStateChangeEvent {
    public enum State {
        SENDING,
        SUCCESS,
        FAILURE
    }

    private final State _state;
    private final EpisodeMessage _message;
    private final ApiError _error;

    public EpisodeMessageDeleteStateChangeEvent(State state, EpisodeMessage message, ApiError error) {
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
