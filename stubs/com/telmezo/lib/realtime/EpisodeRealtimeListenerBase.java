// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.realtime;

import com.telmezo.lib.api.resources.User;

/** Overridden for the realtime events a listener needs. */
public abstract class EpisodeRealtimeListenerBase {
    public void onUserBanned(User user) {
    }

    public void onUserSbanned(User user) {
    }
}
