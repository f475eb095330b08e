// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.audio.player;

public enum LoadingState {
    UNLOADED,
    LOADING,
    LOADED
}
