// Stand-in for the maker's realtime (push) service client, which cannot be had here: the API
// stand-in hands it the bans it would push.
package com.telmezo.lib.realtime;

import com.telmezo.lib.api.resources.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EpisodeRealtimeManager {
	private final Map<Integer, List<EpisodeRealtimeListenerBase>> _listeners = new HashMap<>();
	private final Set<Integer> _readableEpisodes = new HashSet<>();

	public void addListener(int episodeId, EpisodeRealtimeListenerBase listener) {
		_listeners.computeIfAbsent(episodeId, id -> new ArrayList<>()).add(listener);
	}

	public void removeListener(int episodeId, EpisodeRealtimeListenerBase listener) {
		_listeners.getOrDefault(episodeId, new ArrayList<>()).remove(listener);
	}

	/** Pushes reach an episode's listeners only while it may read messages. */
	public void setCanReadMessages(int episodeId, boolean canRead) {
		if (canRead) {
			_readableEpisodes.add(episodeId);
		} else {
			_readableEpisodes.remove(episodeId);
		}
	}

	public void dispatchUserBan(int episodeId, User user, boolean banned) {
		if (_readableEpisodes.contains(episodeId)) {
			for (EpisodeRealtimeListenerBase listener : new ArrayList<>(_listeners.getOrDefault(episodeId, new ArrayList<>()))) {
				if (banned) {
					listener.onUserBanned(user);
				} else {
					listener.onUserSbanned(user);
				}
			}
		}
	}
}
