// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.api.resources;

import org.json.JSONObject;

public class User {
	private final JSONObject _json;

	public User(JSONObject json) {
		_json = json;
	}

	public int getUserId() {
		return _json.optInt("id");
	}

	public String getFullname() {
		return _json.optString("name");
	}

	public String getImageUrl() {
		return _json.optString("image", null);
	}

	public boolean isVerified() {
		return _json.optBoolean("verified");
	}
}
