// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.episode;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.lib.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

import java.util.Date;

import de.greenrobot.event.EventBus;

/** Sends and deletes chat messages of episodes, posting each step as an event. */
public class EpisodeManager {
    /** canModify: the sender owns the episode; the API checks that itself. */
    public void sendMessage(int episodeId, String text, boolean canModify) {
        sendMessage(new EpisodeMessage(0, episodeId, Managers.getManager(UserManager.class).getUser(), text, new Date()));
    }

    public void sendMessage(final EpisodeMessage message) {
        _setSendState(EpisodeMessageSendStateChangeEvent.State.SENDING, EpisodeMessage.Status.SENDING, message, null);
        Managers.getManager(ApiManager.class).sendMessage(message, new AsyncCallbackBase<EpisodeMessage, ApiError>() {
            @Override
            public void onSuccess(EpisodeMessage result) {
                _setSendState(EpisodeMessageSendStateChangeEvent.State.SUCCESS, EpisodeMessage.Status.SEND_SUCCESS, message, null);
            }

            @Override
            public void onFailure(ApiError error) {
                _setSendState(EpisodeMessageSendStateChangeEvent.State.FAILURE, EpisodeMessage.Status.SEND_FAILURE, message, error);
            }
        });
    }

    public void deleteMessage(final EpisodeMessage message) {
        _setDeleteState(EpisodeMessageDeleteStateChangeEvent.State.SENDING, EpisodeMessage.Status.DELETING, message, null);
        Managers.getManager(ApiManager.class).deleteMessage(message.getMessageId(),
            Managers.getManager(UserManager.class).getUser().getUserId(), new AsyncCallbackBase<Void, ApiError>() {
                @Override
                public void onSuccess(Void result) {
                    _setDeleteState(EpisodeMessageDeleteStateChangeEvent.State.SUCCESS, EpisodeMessage.Status.DELETE_SUCCESS, message, null);
                }

                @Override
                public void onFailure(ApiError error) {
                    _setDeleteState(EpisodeMessageDeleteStateChangeEvent.State.FAILURE, EpisodeMessage.Status.DELETE_FAILURE, message, error);
                }
            });
    }

    private void _setSendState(EpisodeMessageSendStateChangeEvent.State state, EpisodeMessage.Status status, EpisodeMessage message, ApiError error) {
        message.setMetadata("status", status);
        EventBus.getDefault().post(new EpisodeMessageSendStateChangeEvent(state, message, error));
    }

    private void _setDeleteState(EpisodeMessageDeleteStateChangeEvent.State state, EpisodeMessage.Status status, EpisodeMessage message, ApiError error) {
        message.setMetadata("status", status);
        EventBus.getDefault().post(new EpisodeMessageDeleteStateChangeEvent(state, message, error));
    }
}
