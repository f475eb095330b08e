// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.messages;

import com.telmezo.lib.api.resources.EpisodeMessage;

public interface EpisodeMessagesAdapterListener {
	void onDeleteClick(EpisodeMessage message);

	void onBanClick(EpisodeMessage message);

	void onRetryClick(EpisodeMessage message);
}
