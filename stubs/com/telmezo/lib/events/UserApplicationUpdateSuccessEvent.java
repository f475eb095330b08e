// Stand-in: the maker's library com.telmezo.lib is not served.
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
