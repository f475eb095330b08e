// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.telmezo.lib.messages.EpisodeMessagesAdapter;

/** Asks its adapter for the next page when the list is scrolled to its end. */
public class PaginatedListView extends ListView implements AbsListView.OnScrollListener {
	public PaginatedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && getAdapter() instanceof EpisodeMessagesAdapter) {
			((EpisodeMessagesAdapter) getAdapter()).loadNextPage();
		}
	}
}
