/*
 * Shows the current episode's title and a stop button, with a ChatFragment hosted below them. The
 * title is set once from PlayerManager's state when the view is built, then from each
 * PlayerLoadingChangeEvent while the view exists. The bus registration lasts from onCreateView to
 * onDestroyView.
 */
package com.telmezo.custom.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.chat.ChatFragment;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.events.PlayerLoadingChangeEvent;
import com.telmezo.lib.managers.Managers;

import de.greenrobot.event.EventBus;

/**
 * The drawer's content: the loaded episode's title, a stop button and the episode's chat.
 */
public class PlayerFragment extends BaseFragment {
	private PlayerManager _playerManager;
	private TextView _titleText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View frame = inflater.inflate(R.layout.player, container, false);

		_playerManager = Managers.getManager(PlayerManager.class);
		_titleText = (TextView) frame.findViewById(R.id.player_title);
		frame.findViewById(R.id.player_stop).setOnClickListener(new StopClickListener());

		// After a restore the child fragment manager brings back the chat itself, so a new one is
		// made only on first creation.
		if (savedInstanceState == null) {
			getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.player_chat, new ChatFragment())
				.commit();
		}

		// Feeds the current state through the same handler before registering, so the title is
		// right even if no event ever arrives.
		onEventMainThread(new PlayerLoadingChangeEvent(_playerManager.getLoadingState(), _playerManager.getCurrentEpisode()));
		EventBus.getDefault().register(this);

		return frame;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	@Override
	public String getAnalyticsViewName() {
		return "/player";
	}

	public void onEventMainThread(PlayerLoadingChangeEvent event) {
		// With no episode the title is emptied.
		_titleText.setText(event.getEpisode() != null ? event.getEpisode().getTitle() : "");
	}

	private class StopClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			_playerManager.unload();
		}
	}
}
