// Stand-in: the maker's library com.telmezo.lib is not served.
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
