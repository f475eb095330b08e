package com.telmezo.custom.chat;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.emojione.Emojione;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.formatters.DateTimeFormatter;
import com.telmezo.lib.messages.EpisodeMessagesAdapter;
import com.telmezo.lib.util.ViewUtil;

/**
 * Rows use one of two layouts depending on whether the message is the user's own. Action panels,
 * status icons and fading are driven by message metadata.
 */
public class ChatMessagesAdapter extends EpisodeMessagesAdapter
{
	/**
	 * Ordinals serve as view types, so they must span 0 to count-1. _getItemTypeCount derives the
	 * count from values() to stay consistent.
	 */
	private enum MessageType
	{
		MINE,
		OTHERS
	};
	
	/*
	 * Internals
	 */
	private int _normalColor = 0xffebebeb;
	/**
	 * Replaced by the constructor argument, and later by setSelectedColor.
	 */
	private int _selectionColor = 0;
	
	/*
	 * Lifecycle
	 */

	public ChatMessagesAdapter(final int episodeId, final boolean canModify, final int selectionColor)
	{
		super(episodeId, canModify);
		
		_selectionColor = selectionColor;
	}

	public void setSelectedColor(final int color)
	{
		_selectionColor = color;
		// Redraws visible rows so the user's own balloons pick up the new color.
		notifyDataSetChanged();
	}
	
	/*
	 * Abstract method implementations
	 */
	
	@Override
	protected int _getItemTypeCount()
	{
		return MessageType.values().length;
	}
	
	@Override
	protected int _getItemType(final EpisodeMessage message)
	{
		return _isMine(message) ? MessageType.MINE.ordinal() : MessageType.OTHERS.ordinal();
	}

	@Override
	protected int _getResource(final EpisodeMessage message)
	{
		return _isMine(message) ? R.layout.chat_item_mine : R.layout.chat_item_others;
	}

	@Override
	protected long _getItemId(final EpisodeMessage item) 
	{
		return item.getMessageId();
	}
	
	@Override
	public boolean hasStableIds() 
	{
		// Stable ids are disabled
		return false;
	}
	
	@Override
	protected void _hydrateView(final EpisodeMessage message, final View view)
	{
		// Get view elements
		View 		baloonView 		  = _getViewElementById(view, R.id.chat_item_baloon, 			View.class);
		View 		arrowView 		  = _getViewElementById(view, R.id.chat_item_baloon_arrow, 		View.class);
		View 		actionsView 	  = _getViewElementById(view, R.id.chat_item_actions,			View.class);
		ImageView 	authorImage		  = _getViewElementById(view, R.id.chat_item_author_image, 		ImageView.class);
		TextView 	authorName		  = _getViewElementById(view, R.id.chat_item_author_name, 		TextView.class);
		TextView 	messageText		  = _getViewElementById(view, R.id.chat_item_message_text, 		TextView.class);
		TextView 	messageTimestamp  = _getViewElementById(view, R.id.chat_item_message_time, 		TextView.class);
		ImageView 	statusImage		  = _getViewElementById(view, R.id.chat_item_status, 			ImageView.class);
		Button 		deleteButton 	  = _getViewElementById(view, R.id.chat_item_delete_button, 	Button.class);
		Button 		retryButton 	  = _getViewElementById(view, R.id.chat_item_retry_button, 		Button.class);
		
		// Forward list position to buttons tags
		deleteButton.setTag(R.id.list_view_position, view.getTag(R.id.list_view_position));
		retryButton.setTag(R.id.list_view_position, view.getTag(R.id.list_view_position));
		
		// Set author name
		authorName.setText(message.getAuthorFullname());
		
		// Set message text
		messageText.setText(
			Emojione.shortnameToUnicode(message.getText(), true)
		);
		
		// Render message timestamp
		messageTimestamp.setText(DateTimeFormatter.formatTimeAgo(view.getContext(), message.getCreatedAt().getTime()));
		
		// Reset user image and display the correct one, if available
		authorImage.setImageResource(R.drawable.common_user_placeholder);
		if(message.getAuthorImageUrl() != null)   
			ImageLoader.getInstance().displayImage(message.getAuthorImageUrl(), authorImage);
		else
			ImageLoader.getInstance().cancelDisplayTask(authorImage);
		
		// Change the baloon color depending if the message is mine or others
		final int baloonColor = _isMine(message) ? _selectionColor : _normalColor;
		// MULTIPLY tints the background drawable with the balloon color.
		baloonView.getBackground().setColorFilter(baloonColor, PorterDuff.Mode.MULTIPLY);
		arrowView.getBackground().setColorFilter(baloonColor, PorterDuff.Mode.MULTIPLY);
		
		// Check if the message can be deleted or resent
		final boolean canDelete  	   = _canDelete(message);
		final boolean canRetry   	   = _canRetry(message);
		final boolean hasActions 	   = canDelete || canRetry;
		// The actions panel is open only if the message has actions and its "actionsVisible"
		// metadata is true. It defaults to false.
		final boolean isSelected 	   = hasActions && message.getMetadata("actionsVisible", Boolean.class, false);
		
		// Show/Hide actions view and/or buttons
		deleteButton.setOnClickListener(canDelete ? DELETE_CLICK_HANDLER : null);
		deleteButton.setVisibility(canDelete ? View.VISIBLE : View.GONE);
		
		retryButton.setOnClickListener(canRetry ? RETRY_CLICK_HANDLER : null);
		retryButton.setVisibility(canRetry ? View.VISIBLE : View.GONE);
		
		// Show/Hide actions view
		actionsView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
		
		// Enable into view an handler to programatically manage the 'long click' on the item
		view.setOnLongClickListener(hasActions ? OPEN_ACTIONS_HANDLER : null);
		
		// Enable into view another handler to close the opened actions, when item is clicked
		view.setOnClickListener(CLOSE_ACTIONS_HANDLER);
		
		// Close the actions panel, when clicked inside the panel itself
		actionsView.setOnClickListener(CLOSE_ACTIONS_HANDLER);
		
		// Show full alpha for the message
		boolean showFullAlpha = !isSelected;
		
		// Fade item depending on status and display status info
		switch(message.getMetadata("status", EpisodeMessage.Status.class))
		{
			case SENDING:
			case DELETING:
				showFullAlpha = false;
				statusImage.setImageResource(R.drawable.spinner_white);
				statusImage.setVisibility(View.VISIBLE);
				break;
				
			case SEND_SUCCESS:
			case DELETE_SUCCESS:
				statusImage.setImageResource(0);
				statusImage.setVisibility(View.GONE);
				break;
				
			case SEND_FAILURE:
				showFullAlpha = false;
				statusImage.setImageResource(R.drawable.chat_icon_error);
				statusImage.setVisibility(View.VISIBLE);
				break;
				
			// Unlike a failed send, a failed delete shows the error icon without fading the row.
			case DELETE_FAILURE:
				statusImage.setImageResource(R.drawable.chat_icon_error);
				statusImage.setVisibility(View.VISIBLE);
				break;
		}

		// Faded rows use alpha 0.25: pending send or delete, failed send, or open actions. All
		// other rows use 1.
		ViewUtil.applyAlphaToView(baloonView, showFullAlpha ? 1f : .25f);
		ViewUtil.applyAlphaToView(arrowView, showFullAlpha ? 1f : .25f);
	}
}
