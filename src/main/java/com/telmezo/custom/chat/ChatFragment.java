/*
 * Shows the live chat of whichever episode the player has loaded and lets the signed-in user post
 * to it. Player loading events drive the lifecycle. LOADED records the episode id and whether the
 * current user owns that episode, then builds a fresh ChatMessagesAdapter and subscribes to
 * realtime updates; UNLOADED tears both down and clears that state. Send and delete state events
 * from the event bus update the adapter's rows. Realtime ban notices and unauthorized send
 * failures toggle the banned flag that _updateSendMessageUI uses to choose between the input
 * field, the banned notice and the unverified notice.
 */
package com.telmezo.custom.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.telmezo.custom.BaseFragment;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.EpisodeMessage;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.episode.EpisodeManager;
import com.telmezo.lib.events.EpisodeMessageDeleteStateChangeEvent;
import com.telmezo.lib.events.EpisodeMessageSendStateChangeEvent;
import com.telmezo.lib.events.PlayerLoadingChangeEvent;
import com.telmezo.lib.events.UserApplicationUpdateSuccessEvent;
import com.telmezo.lib.events.UserSignInSuccessEvent;
import com.telmezo.lib.events.UserSignOutEvent;
import com.telmezo.lib.events.UserUpdateSuccessEvent;
import com.telmezo.lib.lists.PaginatedListView;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.messages.EpisodeMessagesAdapterListener;
import com.telmezo.lib.realtime.EpisodeRealtimeListenerBase;
import com.telmezo.lib.realtime.EpisodeRealtimeManager;
import com.telmezo.lib.share.OpenExternalLinksOnClick;
import com.telmezo.lib.user.UserManager;
import com.telmezo.lib.util.StringUtil;

import de.greenrobot.event.EventBus;

public class ChatFragment extends BaseFragment
{
	private PlayerManager      	_playerManager;
	private EpisodeManager		_episodeManager;
	private DataManager			_dataManager;
	private UserManager      	_userManager;
	private EpisodeRealtimeManager 		_realtimeManager;
		
	/**
	 * Boxed so that null can mean no episode is loaded. It is set on LOADED and cleared on
	 * UNLOADED, and _stopMessagesStream only removes the realtime listener when it is non-null.
	 */
	private Integer         			_episodeId;
	private PaginatedListView			_messagesList;
	private ChatMessagesAdapter         _messagesAdapter;
	private EditText            		_textField;
	private TextView					_bannedText;
	private TextView					_unverifiedText;
	private View						_emptyView;
    private MessagesRealtimeListener    _realtimeListener;
    /**
     * True only when the signed-in user's id equals the loaded episode's user id. It is passed to
     * the adapter and to sendMessage.
     */
    private boolean 					_canModify;
    /**
     * Set by _onUserBanned for the current user, and cleared by _onUserSbanned and on every
     * episode load or unload. _updateSendMessageUI checks it first, so it outranks the unverified
     * notice.
     */
    private boolean 					_banned;
    
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// Get some useful managers
		_userManager 	 	 = Managers.getManager(UserManager.class);
		_dataManager	 	 = Managers.getManager(DataManager.class);
		_realtimeManager 	 = Managers.getManager(EpisodeRealtimeManager.class);
		_episodeManager 	 = Managers.getManager(EpisodeManager.class);
		_playerManager   	 = Managers.getManager(PlayerManager.class);
		
		// Create the realtime listener
		_realtimeListener = new MessagesRealtimeListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View 				 frame;
		MessagesListHandler  messagesListHandler;
		
		// Inflate the view
		frame = inflater.inflate(R.layout.chat, container, false);

		// Get UI elements
	    _textField 		 	= (EditText) 	 frame.findViewById(R.id.chat_send_message);
	    _bannedText 	 	= (TextView) 	 frame.findViewById(R.id.chat_send_banned);
	    _unverifiedText 	= (TextView) 	 frame.findViewById(R.id.chat_send_unverified);
	    _emptyView		 	= frame.findViewById(R.id.chat_empty_view);
	    _messagesList    	= (PaginatedListView) frame.findViewById(R.id.chat_messages_view);
	    
	    // Add list handler to detect click events on the background
	    messagesListHandler = new MessagesListHandler();
	    _messagesList.setOnTouchListener(messagesListHandler);
	    
	    // Register list empty view
	    _messagesList.setEmptyView(_emptyView);
	    
	    // Register input listener to detect the SEND action to send chat messages
	    _registerInputListener();
	    
	    return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// After base setup, the loading handler is called directly with an event built from the
		// player's current state. If an episode is already loaded, its chat starts at once, and
		// the view exists by now so the handler's getView check passes.
		super.onActivityCreated(savedInstanceState);
		
		// Sync with the current player state
		this.onEventMainThread(new PlayerLoadingChangeEvent(_playerManager.getLoadingState(), _playerManager.getCurrentEpisode()));
		
		// Register event listener
		EventBus.getDefault().register(this);
	}

	/**
	 * Mirrors onActivityCreated: bus handlers stop first, then the adapter is released and the
	 * realtime listener removed.
	 */
	@Override
	public void onDestroyView()
	{
		// Unregister event listener
		EventBus.getDefault().unregister(this);
		
		// Stop the chat 
		_stopMessagesStream();
		
		super.onDestroyView();
	}

	/*
	 * Method overrides
	 */
	
	@Override
	public String getAnalyticsViewName()
	{
		return "/chat";
	}
	
	/*
	 * Events handlers
	 */
	
	@Override
	protected void onEnsureLoginResult(int loginRequestId, Bundle requestParams, boolean success, User user)
	{
		// Ensure login has just succeded
		if(loginRequestId == 1 && success == true)
		{
			// Request id 1 matches the one used by SendChatMessageListener. The text comes back
			// under the "message_to_send" key and is sent with the ownership flag. A failed login
			// leaves the typed text in the field.
			_episodeManager.sendMessage(_episodeId, requestParams.getString("message_to_send"), _canModify);
			_textField.setText("");
		}
	}
	
    private void _registerInputListener()
    {
    	// Create an instance of the listener to send a chat message
    	SendChatMessageListener listener = new SendChatMessageListener();
    	
    	// Register the listener for the editor action and for the focus state
    	_textField.setOnEditorActionListener(listener);
    	_textField.setOnFocusChangeListener(listener);
    	
    	// Tapping the unverified notice opens the account verification page via the login digest
    	// URL, both built by the API route builder.
    	_unverifiedText.setOnClickListener(OpenExternalLinksOnClick.openUrlWithAuthentication(
				Managers.getManager(ApiManager.class).getRouteBuilder().buildAccountVerificationUrl(),
				Managers.getManager(ApiManager.class).getRouteBuilder().buildLoginDigestUrl(), 
				getActivity()
			)
		);
    }
    
	public void onEventMainThread(UserApplicationUpdateSuccessEvent event)
	{
		// Bus events can arrive without a view; the adapter is also null between streams.
		if(getView() != null)
		{
			if (_messagesAdapter != null)
				_messagesAdapter.setSelectedColor(event.getApp().getSkinSelectionColor());
		}
	}
	
	public void onEventMainThread(PlayerLoadingChangeEvent event)
	{
		if(getView() != null)
		{
			switch(event.getState())
			{
				case UNLOADED:
					// The stream is stopped before _episodeId is cleared, because stopping needs
					// the id to remove the realtime listener.
					_stopMessagesStream();
					_episodeId = null;
					_canModify = false;
					_banned    = false;
					break;
					
		    	case LOADED:
					final User user = _userManager.getUser();
		    		
					_episodeId = event.getEpisode().getEpisodeId();
					// Example: a signed-in user with id 42 on an episode owned by id 42 gives
					// true; no user or a different id gives false.
					_canModify = user != null && user.getUserId() == event.getEpisode().getUserId();
					_banned    = false;
					// _banned is cleared first, so the UI refresh inside _startMessagesStream
					// shows the input unless the user is unverified.
					_startMessagesStream();
					break;
			}
		}
	}
	
	public void onEventMainThread(EpisodeMessageSendStateChangeEvent event)
	{
		if(getView() != null && _messagesAdapter != null)
		{
			EpisodeMessage message = event.getMessage();
			
			switch(event.getState())
			{
				// Outgoing messages are inserted at index 0, and the list scrolls to the position
				// the adapter then reports for them.
				case SENDING:
					// Add the message to the list
					_messagesAdapter.add(0, message);
					
					// Scroll the list to the message position
					_messagesList.smoothScrollToPosition(_messagesAdapter.getPosition(message));
					break;
					
				case SUCCESS:
					_messagesAdapter.update(message);
					break;
					
				case FAILURE:
					_messagesAdapter.update(message);
					break;
			}
		
			// Check if the user has been banned
			if(_userManager.getUser() != null && event.getState() == EpisodeMessageSendStateChangeEvent.State.FAILURE && event.getError() != null && event.getError().isUnauthorized())
			{
				// An unauthorized error on a failed send is treated as a ban of the current user:
				// their messages are removed and the input is replaced by the banned notice.
				_onUserBanned(_userManager.getUser().getUserId());
			}
		}
	}

	public void onEventMainThread(EpisodeMessageDeleteStateChangeEvent event) 
	{
		if(getView() != null && _messagesAdapter != null)
		{
			EpisodeMessage message = event.getMessage();
			
			switch(event.getState())
			{
				// In-progress and failed deletes keep the row and refresh it so its status is
				// redrawn; only SUCCESS removes the row.
				case SENDING:
				case FAILURE:
					_messagesAdapter.update(message);
					break;
					
				case SUCCESS:
					_messagesAdapter.remove(message);
					break;
			}
		}
	}
	
	/*
	 * UI logic
	 */
	
	protected void _updateSendMessageUI()
	{
		// Checks run in this order: banned, then signed in but unverified, otherwise the input. A
		// signed-out user sees the input, and sending then goes through ensureLogin.
		if(_banned) 
		{
			_bannedText.setVisibility(View.VISIBLE);
			_unverifiedText.setVisibility(View.GONE);
			_textField.setVisibility(View.GONE);
		}
		else if (_userManager.getUser() != null && !_userManager.getUser().isVerified()) 
		{
			_bannedText.setVisibility(View.GONE);
			_unverifiedText.setVisibility(View.VISIBLE);
			_textField.setVisibility(View.GONE);
		}
		else
		{
			_bannedText.setVisibility(View.GONE);
			_unverifiedText.setVisibility(View.GONE);
			_textField.setVisibility(View.VISIBLE);
		}
	}
	
	/*
	 * Chat management
	 */
	
	protected void _startMessagesStream()
	{
		// Update the message input area
		_updateSendMessageUI();
		
		// Create the adapter and attach it to the list view
		_messagesAdapter = new ChatMessagesAdapter(_episodeId, _canModify, _dataManager.getApp().getSkinSelectionColor());
		// Each start builds a new adapter from the current _episodeId and _canModify. A change to
		// either only takes effect through a restart, as the sign-out handler does.
		_messagesList.setAdapter(_messagesAdapter);
    
		// Register an handler to handle actions clicks
		_messagesAdapter.setEpisodeMessagesListener(new MessagesItemHandler());
		
		// Start downloading messages
		_messagesAdapter.loadFirstPage();
		
		// Register for realtime updates and mark as able to read messages
		_realtimeManager.addListener(_episodeId, _realtimeListener);
		// The listener is registered before the episode is marked readable.
		_realtimeManager.setCanReadMessages(_episodeId, true);
	}
	
	/**
	 * Can run when nothing is active: the adapter is released only if present, and the listener is
	 * removed only when an episode id is set.
	 */
	protected void _stopMessagesStream()
	{
		// Update the message input area
		_updateSendMessageUI();
		
		// Stop adapter
		if(_messagesAdapter != null)
		{
			// Remove the adapter from the list view
			_messagesList.setAdapter(null);
			
			// Remove the listener and release used resources
			_messagesAdapter.setEpisodeMessagesListener(null);
			_messagesAdapter.release();
			// Nulling the field makes the other handlers' null checks skip the adapter until the
			// next start.
			_messagesAdapter = null;
		}
		
		// Stop listening for realtime updates
		if(_episodeId != null)
		{
			_realtimeManager.removeListener(_episodeId, _realtimeListener);
		}
	}
	
	/**
	 * Removes every message by the given author whoever they are, but only sets the banned flag
	 * when the id is the signed-in user's.
	 */
	private void _onUserBanned(final int userId)
	{
		// Remove all his messages
		_messagesAdapter.removeByAuthorId(userId);
		
		// Check if it's current user
		if(_userManager.getUser() != null && _userManager.getUser().getUserId() == userId)
		{
			_banned = true;
			_updateSendMessageUI();
		}
	}
	
	/**
	 * Reverses only the flag and the input area; messages removed by an earlier ban are not
	 * restored here.
	 */
	private void _onUserSbanned(final int userId)
	{
		// Check if it's current user
		if(_userManager.getUser() != null && _userManager.getUser().getUserId() == userId)
		{
			_banned = false;
			_updateSendMessageUI();
		}
	}
	
	public void onEventMainThread(UserSignInSuccessEvent event)
	{
		_updateSendMessageUI();
	}
	
	public void onEventMainThread(UserSignOutEvent event)
	{
		// Moderation rights end with the session: a running stream restarts without them.
		_canModify = false;
		// A restart happens only while an episode is loaded.
		if(_episodeId != null)
		{
			_stopMessagesStream();
			_startMessagesStream();
		}
		_updateSendMessageUI();
	}
	
	public void onEventMainThread(UserUpdateSuccessEvent event)
	{
		_updateSendMessageUI();
	}

	/*
	 * Event handlers
	 */
	
    private class MessagesItemHandler implements EpisodeMessagesAdapterListener
    {

		@Override
		public void onDeleteClick(EpisodeMessage message)
		{
			// Delete and retry results come back as the delete and send state events handled
			// above.
			_episodeManager.deleteMessage(message);
		}
		
		@Override
		public void onBanClick(EpisodeMessage message)
		{
			// Not implemented
		}
		
		@Override
		public void onRetryClick(EpisodeMessage message)
		{
			_episodeManager.sendMessage(message);
		}
    	
    }
    
	private final class MessagesRealtimeListener extends EpisodeRealtimeListenerBase
	{
		@Override
		public void onUserBanned(User user)
		{
			// Realtime ban notices for any user are routed here.
			_onUserBanned(user.getUserId());
		}
		
		@Override
		public void onUserSbanned(User user)
		{
			_onUserSbanned(user.getUserId());
		}
	}
	
	private class MessagesListHandler implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View view, MotionEvent event)
		{
			// Used to detect click events on the background
	    	if(event.getAction() == MotionEvent.ACTION_DOWN && _messagesAdapter != null)
	    		_messagesAdapter.closeActions();
	    	
	    	// Returning false leaves the touch unconsumed, so scrolling and item clicks still
	    	// work. ACTION_DOWN only closes any open action panel.
	    	return false;
		}
	}
	
	private class SendChatMessageListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener 
	{
		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
		{
			Bundle requestParams;
			String message;
			
			// Only the IME send action with text that StringUtil.isEmpty rejects is consumed;
			// anything else returns false and keeps default handling. Example: "hi" is stored
			// under "message_to_send" and passed to ensureLogin with id 1, which later reaches
			// onEnsureLoginResult.
			if(actionId == EditorInfo.IME_ACTION_SEND)
			{	
				message = view.getText().toString();
				if(!StringUtil.isEmpty(message))
				{
					requestParams = new Bundle();
					requestParams.putString("message_to_send", message);
					ensureLogin(1, requestParams);
					
					return true;
				}
			}
			
			return false;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {}
	}
}
