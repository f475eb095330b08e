// Stand-in for the platform's web API, which cannot be had here: data seeded from seed.json, the
// API's rules, answers on the main looper.
package com.telmezo.lib.api;

import android.os.Handler;
import android.os.Looper;

import com.telmezo.lib.api.resources.Episode;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.api.resources.Show;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.api.resources.UserApplication;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.realtime.EpisodeRealtimeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;

public class ApiManager {
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final Map<String, List<JSONObject>> _tables = new HashMap<>();
	private final Set<String> _bans = new HashSet<>();
	private final String _baseUrl;

	public ApiManager(String baseUrl) {
		_baseUrl = baseUrl;

		try (Scanner scanner = new Scanner(ApiManager.class.getResourceAsStream("seed.json"), "UTF-8")) {
			JSONObject seed = new JSONObject(scanner.useDelimiter("\\A").next());

			for (Iterator<String> names = seed.keys(); names.hasNext(); ) {
				String name = names.next();
				JSONArray rows = seed.getJSONArray(name);
				List<JSONObject> table = new ArrayList<>();

				for (int i = 0; i < rows.length(); i++) {
					table.add(rows.getJSONObject(i));
				}
				_tables.put(name, table);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public RouteBuilder getRouteBuilder() {
		return new RouteBuilder(_baseUrl);
	}

	public void getApp(int appId, AsyncCallbackBase<UserApplication, ApiError> callback) {
		_answer(callback, () -> new UserApplication(_find("apps", appId)));
	}

	public void getShow(int showId, AsyncCallbackBase<Show, ApiError> callback) {
		_answer(callback, () -> {
			JSONObject show = _find("shows", showId);
			List<Episode> episodes = new ArrayList<>();

			for (JSONObject episode : _tables.get("episodes")) {
				if (episode.optInt("show") == showId) {
					episodes.add(new Episode(episode));
				}
			}
			return new Show(show.optString("title"), new User(_find("users", show.optInt("author"))), episodes);
		});
	}

	public void getUser(int userId, AsyncCallbackBase<User, ApiError> callback) {
		_answer(callback, () -> new User(_find("users", userId)));
	}

	public void login(String email, String password, AsyncCallbackBase<User, ApiError> callback) {
		_answer(callback, () -> {
			for (JSONObject user : _tables.get("users")) {
				if (user.optString("email").equalsIgnoreCase(email) && user.optString("password").equals(password)) {
					return new User(user);
				}
			}
			throw new ApiError(401, "Wrong e-mail or password");
		});
	}

	/** The episode's messages older than beforeId, newest first: the table is kept in id order. */
	public void getMessages(int episodeId, int beforeId, int count, AsyncCallbackBase<List<EpisodeMessage>, ApiError> callback) {
		_answer(callback, () -> {
			List<JSONObject> messages = _tables.get("messages");
			List<EpisodeMessage> page = new ArrayList<>();

			for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
				JSONObject json = messages.get(i);

				if (json.optInt("episode") == episodeId && json.optInt("id") < beforeId) {
					EpisodeMessage message = new EpisodeMessage(json.optInt("id"), episodeId, new User(_find("users", json.optInt("user"))),
						json.optString("text"), new Date(json.optLong("at")));
					message.setMetadata("status", EpisodeMessage.Status.SEND_SUCCESS);
					page.add(message);
				}
			}
			return page;
		});
	}

	/** Stores the message and gives it its id. A user banned from the episode is refused. */
	public void sendMessage(EpisodeMessage message, AsyncCallbackBase<EpisodeMessage, ApiError> callback) {
		_answer(callback, () -> {
			List<JSONObject> messages = _tables.get("messages");
			int messageId = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).optInt("id") + 1;

			_find("episodes", message.getEpisodeId());
			if (_bans.contains(message.getEpisodeId() + "/" + message.getAuthorId())) {
				throw new ApiError(401, "Banned from this chat");
			}
			messages.add(new JSONObject(Map.of("id", messageId, "episode", message.getEpisodeId(), "user", message.getAuthorId(),
				"text", message.getText(), "at", message.getCreatedAt().getTime())));
			message.setMessageId(messageId);
			return message;
		});
	}

	/** Only the message's author or the episode's owner may delete it. */
	public void deleteMessage(int messageId, int userId, AsyncCallbackBase<Void, ApiError> callback) {
		_answer(callback, () -> {
			JSONObject message = _find("messages", messageId);

			if (message.optInt("user") != userId && _find("episodes", message.optInt("episode")).optInt("user") != userId) {
				throw new ApiError(403, "Not allowed");
			}
			_tables.get("messages").remove(message);
			return null;
		});
	}

	/** The moderator side: bans are told to the realtime service. */
	public void banUser(int episodeId, int userId) {
		_bans.add(episodeId + "/" + userId);
		_dispatchBan(episodeId, userId, true);
	}

	public void unbanUser(int episodeId, int userId) {
		_bans.remove(episodeId + "/" + userId);
		_dispatchBan(episodeId, userId, false);
	}

	private void _dispatchBan(int episodeId, int userId, boolean banned) {
		User user = new User(_find("users", userId));

		_handler.post(() -> Managers.getManager(EpisodeRealtimeManager.class).dispatchUserBan(episodeId, user, banned));
	}

	private JSONObject _find(String table, int id) {
		for (JSONObject row : _tables.get(table)) {
			if (row.optInt("id") == id) {
				return row;
			}
		}
		throw new ApiError(404, "Unknown id " + id);
	}

	private <T> void _answer(AsyncCallbackBase<T, ApiError> callback, Callable<T> request) {
		_handler.post(() -> {
			T result;

			try {
				result = request.call();
			} catch (Exception e) {
				callback.onFailure(e instanceof ApiError ? (ApiError) e : new ApiError(500, e.toString()));
				return;
			}
			callback.onSuccess(result);
		});
	}
}
