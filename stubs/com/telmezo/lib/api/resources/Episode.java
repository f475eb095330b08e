// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.api.resources;

import org.json.JSONObject;

public class Episode {
	private final JSONObject _json;

	public Episode(JSONObject json) {
		_json = json;
	}

	public int getEpisodeId() {
		return _json.optInt("id");
	}

	/** The episode's owner. */
	public int getUserId() {
		return _json.optInt("user");
	}

	public String getTitle() {
		return _json.optString("title");
	}

	/** Lists show the title. */
	@Override
	public String toString() {
		return getTitle();
	}
}
