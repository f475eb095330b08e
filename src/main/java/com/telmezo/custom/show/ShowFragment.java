/*
 * Lists the show's episodes in a plain ListView, each row showing the episode's toString; a tap
 * hands that episode to PlayerManager.load. The list is filled from DataManager's current show
 * when the view is built. It is rebuilt on each ShowUpdateSuccessEvent while the view exists.
 */
package com.telmezo.custom.show;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.data.DataManager;
import com.telmezo.lib.api.resources.Episode;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.events.ShowUpdateSuccessEvent;
import com.telmezo.lib.managers.Managers;

import de.greenrobot.event.EventBus;

/**
 * The show's episodes; a tap plays one.
 */
public class ShowFragment extends BaseFragment {
	private ListView _episodesList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_episodesList = new ListView(getActivity());
		_episodesList.setOnItemClickListener(new EpisodeClickListener());

		// Seeds the list through the event handler with the show already loaded. getShow() must be
		// non-null here, since the handler calls getEpisodes on it.
		onEventMainThread(new ShowUpdateSuccessEvent(Managers.getManager(DataManager.class).getShow()));
		EventBus.getDefault().register(this);

		return _episodesList;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	@Override
	public String getAnalyticsViewName() {
		return "/show";
	}

	public void onEventMainThread(ShowUpdateSuccessEvent event) {
		_episodesList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, event.getShow().getEpisodes()));
	}

	private class EpisodeClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked item is the Episode object from the adapter's list, so no lookup by id
			// is needed.
			Managers.getManager(PlayerManager.class).load((Episode) parent.getItemAtPosition(position));
		}
	}
}
