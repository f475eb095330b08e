// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.events;

import com.telmezo.lib.api.resources.UserApplication;

public class UserApplicationUpdateSuccessEvent {
    private final UserApplication _app;

    public UserApplicationUpdateSuccessEvent(UserApplication app) {
        _app = app;
    }

    public UserApplication getApp() {
        return _app;
    }
}
