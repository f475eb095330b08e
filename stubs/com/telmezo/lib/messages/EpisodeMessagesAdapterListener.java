// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.messages;

import com.telmezo.lib.api.resources.EpisodeMessage;

public interface EpisodeMessagesAdapterListener {
    void onDeleteClick(EpisodeMessage message);

    void onBanClick(EpisodeMessage message);

    void onRetryClick(EpisodeMessage message);
}
