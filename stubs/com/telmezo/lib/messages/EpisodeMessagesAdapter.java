// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telmezo.lib.R;
import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/** An episode's messages, newest first, page by page. Rows carry their position for the handlers. */
public abstract class EpisodeMessagesAdapter extends BaseAdapter {
	private static final int PAGE_SIZE = 10;

	private final List<EpisodeMessage> _messages = new ArrayList<>();
	private final int _episodeId;
	private final boolean _canModify;
	private EpisodeMessagesAdapterListener _listener;
	private boolean _loading;
	private boolean _lastPageLoaded;
	private boolean _released;

	protected final View.OnClickListener DELETE_CLICK_HANDLER = view -> {
		if (_listener != null) {
			_listener.onDeleteClick(_getMessage(view));
		}
	};
	protected final View.OnClickListener RETRY_CLICK_HANDLER = view -> {
		if (_listener != null) {
			_listener.onRetryClick(_getMessage(view));
		}
	};
	protected final View.OnLongClickListener OPEN_ACTIONS_HANDLER = view -> {
		EpisodeMessage message = _getMessage(view);

		closeActions();
		message.setMetadata("actionsVisible", true);
		notifyDataSetChanged();
		return true;
	};
	protected final View.OnClickListener CLOSE_ACTIONS_HANDLER = view -> closeActions();

	public EpisodeMessagesAdapter(int episodeId, boolean canModify) {
		_episodeId = episodeId;
		_canModify = canModify;
	}

	protected abstract int _getItemTypeCount();

	protected abstract int _getItemType(EpisodeMessage message);

	protected abstract int _getResource(EpisodeMessage message);

	protected abstract long _getItemId(EpisodeMessage message);

	protected abstract void _hydrateView(EpisodeMessage message, View view);

	@Override
	public int getCount() {
		return _messages.size();
	}

	@Override
	public EpisodeMessage getItem(int position) {
		return _messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return _getItemId(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		return _getItemTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return _getItemType(getItem(position));
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		EpisodeMessage message = getItem(position);

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(_getResource(message), parent, false);
		}
		view.setTag(R.id.list_view_position, position);
		_hydrateView(message, view);
		return view;
	}

	public void setEpisodeMessagesListener(EpisodeMessagesAdapterListener listener) {
		_listener = listener;
	}

	public void loadFirstPage() {
		_messages.clear();
		_lastPageLoaded = false;
		notifyDataSetChanged();
		_loadPage(Integer.MAX_VALUE);
	}

	public void loadNextPage() {
		if (!_loading && !_lastPageLoaded) {
			_loadPage(_messages.get(_messages.size() - 1).getMessageId());
		}
	}

	/** Moves a message already listed (a resend) rather than listing it twice. */
	public void add(int position, EpisodeMessage message) {
		_messages.remove(message);
		_messages.add(position, message);
		notifyDataSetChanged();
	}

	public int getPosition(EpisodeMessage message) {
		return _messages.indexOf(message);
	}

	/** Messages change in place: the rows are drawn again. */
	public void update(EpisodeMessage message) {
		notifyDataSetChanged();
	}

	public void remove(EpisodeMessage message) {
		_messages.remove(message);
		notifyDataSetChanged();
	}

	public void removeByAuthorId(int authorId) {
		_messages.removeIf(message -> message.getAuthorId() == authorId);
		notifyDataSetChanged();
	}

	public void closeActions() {
		for (EpisodeMessage message : _messages) {
			message.setMetadata("actionsVisible", false);
		}
		notifyDataSetChanged();
	}

	/** Pages that arrive later are dropped. */
	public void release() {
		_released = true;
	}

	protected <T> T _getViewElementById(View view, int id, Class<T> type) {
		return type.cast(view.findViewById(id));
	}

	protected boolean _isMine(EpisodeMessage message) {
		User user = Managers.getManager(UserManager.class).getUser();

		return user != null && user.getUserId() == message.getAuthorId();
	}

	/** Stored messages only: their own author's, or any for the episode's owner. */
	protected boolean _canDelete(EpisodeMessage message) {
		return message.getMessageId() != 0 && (_canModify || _isMine(message));
	}

	protected boolean _canRetry(EpisodeMessage message) {
		return _isMine(message) && message.getMetadata("status", EpisodeMessage.Status.class) == EpisodeMessage.Status.SEND_FAILURE;
	}

	private EpisodeMessage _getMessage(View view) {
		return getItem((Integer) view.getTag(R.id.list_view_position));
	}

	private void _loadPage(int beforeMessageId) {
		_loading = true;
		Managers.getManager(ApiManager.class).getMessages(_episodeId, beforeMessageId, PAGE_SIZE, new AsyncCallbackBase<List<EpisodeMessage>, ApiError>() {
			@Override
			public void onSuccess(List<EpisodeMessage> page) {
				if (!_released) {
					_loading = false;
					_lastPageLoaded = page.size() < PAGE_SIZE;
					_messages.addAll(page);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(ApiError error) {
				_loading = false;
			}
		});
	}
}
