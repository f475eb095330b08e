// Stand-in for the maker's audio player, a device part not rebuilt here: it plays no sound, it only
// goes through the loading states and posts their events.
package com.telmezo.lib.audio.player;

import android.os.Handler;
import android.os.Looper;

import com.telmezo.lib.api.resources.Episode;
import com.telmezo.lib.events.PlayerLoadingChangeEvent;

import de.greenrobot.event.EventBus;

public class PlayerManager {
	private LoadingState _loadingState = LoadingState.UNLOADED;
	private Episode _currentEpisode;

	public LoadingState getLoadingState() {
		return _loadingState;
	}

	public Episode getCurrentEpisode() {
		return _currentEpisode;
	}

	/** Unloads the current episode, then LOADING, and LOADED once the main looper runs unless changed meanwhile. */
	public void load(Episode episode) {
		if (_currentEpisode != null) {
			unload();
		}
		_setState(LoadingState.LOADING, episode);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (_currentEpisode == episode) {
				_setState(LoadingState.LOADED, episode);
			}
		});
	}

	public void unload() {
		_setState(LoadingState.UNLOADED, null);
	}

	private void _setState(LoadingState state, Episode episode) {
		_loadingState = state;
		_currentEpisode = episode;
		EventBus.getDefault().post(new PlayerLoadingChangeEvent(state, episode));
	}
}
