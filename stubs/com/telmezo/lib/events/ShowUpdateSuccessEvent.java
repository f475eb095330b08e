// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.events;

import com.telmezo.lib.api.resources.Show;

public class ShowUpdateSuccessEvent {
    private final Show _show;

    public ShowUpdateSuccessEvent(Show show) {
        _show = show;
    }

    public Show getShow() {
        return _show;
    }
}
