// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.api.resources;

import org.json.JSONObject;

public class UserApplication {
	private final JSONObject _json;

	public UserApplication(JSONObject json) {
		_json = json;
	}

	public String getHelpEmail() {
		return _json.optString("help_email", null);
	}

	public int getSkinSelectionColor() {
		return _json.optInt("skin_selection_color");
	}
}
