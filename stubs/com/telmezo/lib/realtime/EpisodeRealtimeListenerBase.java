// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.realtime;

import com.telmezo.lib.api.resources.User;

/** Overridden for the realtime events a listener needs. */
public abstract class EpisodeRealtimeListenerBase {
	public void onUserBanned(User user) {
	}

	public void onUserSbanned(User user) {
	}
}
