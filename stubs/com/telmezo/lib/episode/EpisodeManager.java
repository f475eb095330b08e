// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.episode;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.lib.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.lib.events.EpisodeMessageStateChangeEvent.State;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

import java.util.Date;

import de.greenrobot.event.EventBus;

/** Sends and deletes chat messages, posting each step as an event and as the message's status. */
public class EpisodeManager {
	/** canModify: the sender owns the episode, which the API checks itself. */
	public void sendMessage(int episodeId, String text, boolean canModify) {
		sendMessage(new EpisodeMessage(0, episodeId, Managers.getManager(UserManager.class).getUser(), text, new Date()));
	}

	public void sendMessage(EpisodeMessage message) {
		_post(message, false, State.SENDING, null);
		Managers.getManager(ApiManager.class).sendMessage(message, new StateCallback<EpisodeMessage>(message, false));
	}

	public void deleteMessage(EpisodeMessage message) {
		_post(message, true, State.SENDING, null);
		Managers.getManager(ApiManager.class).deleteMessage(message.getMessageId(),
			Managers.getManager(UserManager.class).getUser().getUserId(), new StateCallback<Void>(message, true));
	}

	/** Status lists the send steps, then the delete steps, each in the order of State. */
	private static void _post(EpisodeMessage message, boolean delete, State state, ApiError error) {
		message.setMetadata("status", EpisodeMessage.Status.values()[(delete ? 3 : 0) + state.ordinal()]);
		EventBus.getDefault().post(delete ? new EpisodeMessageDeleteStateChangeEvent(state, message, error)
			: new EpisodeMessageSendStateChangeEvent(state, message, error));
	}

	private static class StateCallback<T> extends AsyncCallbackBase<T, ApiError> {
		private final EpisodeMessage _message;
		private final boolean _delete;

		StateCallback(EpisodeMessage message, boolean delete) {
			_message = message;
			_delete = delete;
		}

		@Override
		public void onSuccess(T result) {
			_post(_message, _delete, State.SUCCESS, null);
		}

		@Override
		public void onFailure(ApiError error) {
			_post(_message, _delete, State.FAILURE, error);
		}
	}
}
