// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.audio.player;

public enum LoadingState {
	UNLOADED,
	LOADING,
	LOADED
}
