// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.events;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.resources.EpisodeMessage;

public class EpisodeMessageSendStateChangeEvent extends EpisodeMessageStateChangeEvent {
	public EpisodeMessageSendStateChangeEvent(State state, EpisodeMessage message, ApiError error) {
		super(state, message, error);
	}
}
