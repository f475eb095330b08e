// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.api.resources;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EpisodeMessage {
	public enum Status {
		SENDING,
		SEND_SUCCESS,
		SEND_FAILURE,
		DELETING,
		DELETE_SUCCESS,
		DELETE_FAILURE
	}

	private final Map<String, Object> _metadata = new HashMap<>();
	private final int _episodeId;
	private final User _author;
	private final String _text;
	private final Date _createdAt;
	private int _messageId;

	public EpisodeMessage(int messageId, int episodeId, User author, String text, Date createdAt) {
		_messageId = messageId;
		_episodeId = episodeId;
		_author = author;
		_text = text;
		_createdAt = createdAt;
	}

	public int getMessageId() {
		return _messageId;
	}

	public void setMessageId(int messageId) {
		_messageId = messageId;
	}

	public int getEpisodeId() {
		return _episodeId;
	}

	public int getAuthorId() {
		return _author.getUserId();
	}

	public String getAuthorFullname() {
		return _author.getFullname();
	}

	public String getAuthorImageUrl() {
		return _author.getImageUrl();
	}

	public String getText() {
		return _text;
	}

	public Date getCreatedAt() {
		return _createdAt;
	}

	public <T> T getMetadata(String key, Class<T> type) {
		return getMetadata(key, type, null);
	}

	public <T> T getMetadata(String key, Class<T> type, T defaultValue) {
		Object value = _metadata.get(key);
		return value == null ? defaultValue : type.cast(value);
	}

	public void setMetadata(String key, Object value) {
		_metadata.put(key, value);
	}
}
