// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.api.resources;

import java.util.List;

public class Show {
	private final String _title;
	private final User _author;
	private final List<Episode> _episodes;

	public Show(String title, User author, List<Episode> episodes) {
		_title = title;
		_author = author;
		_episodes = episodes;
	}

	public String getTitle() {
		return _title;
	}

	public User getAuthor() {
		return _author;
	}

	public List<Episode> getEpisodes() {
		return _episodes;
	}
}
