/*
 * Tests the chat: each test signs in as needed, opens the main screen and taps an episode so the
 * player drawer's chat list loads. It then checks rows built straight from the list's adapter. The
 * tests cover paging, sending with a login detour and retry, deleting by long-press, bans and the
 * unverified-user link. API failures are caused by removing entries from the data tables.
 */
package com.telmezo.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.view.*;
import android.view.inputmethod.*;
import android.widget.*;

import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.*;
import com.telmezo.lib.lists.*;
import com.telmezo.lib.managers.*;
import com.telmezo.lib.user.*;

import org.json.*;
import org.junit.*;

import java.util.*;

/** The chat in the player drawer, after a tap on an episode. */
public class ChatTest extends AppTest {
	private MainActivity _main;
	private PaginatedListView _list;

	private void _open(int episode) {
		_main = startMain();
		play(_main, episode);
		_list = (PaginatedListView) _main.findViewById(R.id.chat_messages_view);
	}

	/** The row as the list would draw it, in a parent for its long-press. */
	private View _row(int position) {
		View row = _list.getAdapter().getView(position, null, _list);
		new FrameLayout(_main).addView(row);
		return row;
	}

	private boolean _shown(int position, int id) {
		return _row(position).findViewById(id).getVisibility() == View.VISIBLE;
	}

	private boolean _statusIs(int position, int drawable) {
		ImageView status = (ImageView) _row(position).findViewById(R.id.chat_item_status);
		// Both the view's visibility and the drawable's resource id must match.
		return _shown(position, R.id.chat_item_status) && shadowOf(status.getDrawable()).getCreatedFromResId() == drawable;
	}

	private void _send(String text) {
		EditText field = (EditText) _main.findViewById(R.id.chat_send_message);
		field.setText(text);
		// Sends through the keyboard's send action rather than a button.
		field.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void messagesLoadNewestFirstPageByPage() {
		signIn("ann@example.com", "host");
		_open(0);
		// The first page holds ten messages.
		assertEquals(10, _list.getCount());
		assertEquals("Bye \uD83D\uDC4B", text(_row(0), R.id.chat_item_message_text));
		assertEquals("Ann Host", text(_row(0), R.id.chat_item_author_name));
		// Row 0 has a FrameLayout root and row 1 does not, so the two rows use different layouts.
		assertTrue(_row(0) instanceof FrameLayout);
		assertFalse(_row(1) instanceof FrameLayout);
		assertFalse(_shown(0, R.id.chat_item_status));
		assertFalse(visible(_main, R.id.chat_empty_view));

		// With first visible 5 and 5 visible of 10 the scroll reaches the end, which asks for the
		// next page. That page adds one message, giving 11.
		_list.onScroll(_list, 5, 5, 10);
		idle();
		assertEquals(11, _list.getCount());
		assertEquals("Hi all \uD83D\uDC4B", text(_row(10), R.id.chat_item_message_text));

		// Switching to the second episode shows the empty view.
		play(_main, 1);
		assertTrue(visible(_main, R.id.chat_empty_view));
	}

	@Test
	public void sendAsksForLoginThenSendsAndRetriesAFailure() throws Exception {
		_open(0);
		_send("Hello :smile:");
		// Sending while signed out starts LoginActivity for a result; the test signs in separately
		// and feeds RESULT_OK back.
		Intent login = shadowOf(_main).getNextStartedActivityForResult().intent;
		signIn("bob@example.com", "fan");
		shadowOf(_main).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("Hello \uD83D\uDE04", text(_row(0), R.id.chat_item_message_text));
		// Before idle the message already shows with the spinner and the field is cleared.
		assertTrue(_statusIs(0, R.drawable.spinner_white));
		assertEquals("", text(_main.getWindow().getDecorView(), R.id.chat_send_message));
		idle();
		assertFalse(_shown(0, R.id.chat_item_status));

		// An unknown episode: the send fails, and Retry sends it again
		List<JSONObject> episodes = table("episodes");
		// Removing the first episode entry makes the send fail; it is put back before Retry.
		JSONObject episode = episodes.remove(0);
		_send("Again");
		idle();
		assertTrue(_statusIs(0, R.drawable.chat_icon_error));
		// A failed message's balloon is drawn at 0.25 opacity.
		assertEquals(.25f, _row(0).findViewById(R.id.chat_item_baloon).getAlpha(), 0);
		episodes.add(episode);
		_row(0).findViewById(R.id.chat_item_retry_button).performClick();
		idle();
		assertFalse(_shown(0, R.id.chat_item_status));
		// Twelve rows: the ten loaded plus the two sent.
		assertEquals(12, _list.getCount());
	}

	@Test
	public void longPressOpensDeleteForOwnMessagesOrForTheEpisodeOwner() throws Exception {
		signIn("bob@example.com", "fan");
		_open(0);
		// For this user, row 0 refuses the long-press and row 1 accepts it.
		assertFalse(_row(0).performLongClick());
		assertTrue(_row(1).performLongClick());
		assertTrue(_shown(1, R.id.chat_item_actions));
		_row(1).performClick();
		assertFalse(_shown(1, R.id.chat_item_actions));

		_row(1).findViewById(R.id.chat_item_delete_button).performClick();
		assertTrue(_statusIs(1, R.drawable.spinner_white));
		idle();
		// A successful delete leaves nine of the ten rows.
		assertEquals(9, _list.getCount());

		// Already deleted elsewhere: the row stays with the error icon
		table("messages").remove(7);
		_row(2).findViewById(R.id.chat_item_delete_button).performClick();
		idle();
		// The count stays nine because the failed delete keeps its row.
		assertEquals(9, _list.getCount());
		assertTrue(_statusIs(2, R.drawable.chat_icon_error));

		Managers.getManager(UserManager.class).logout();
		signIn("ann@example.com", "host");
		_open(0);
		// Signed in as the other account, the long-press on row 1 is accepted too.
		assertTrue(_row(1).performLongClick());
	}

	@Test
	public void bansRemoveTheMessagesAndReplaceTheFieldUntilUnbanned() {
		signIn("bob@example.com", "fan");
		_open(0);
		ApiManager api = Managers.getManager(ApiManager.class);
		// A ban posted while the chat is open cuts the list from ten rows to five.
		api.banUser(1, 2);
		idle();
		assertEquals(5, _list.getCount());
		assertTrue(visible(_main, R.id.chat_send_banned));
		assertFalse(visible(_main, R.id.chat_send_message));
		api.unbanUser(1, 2);
		idle();
		assertTrue(visible(_main, R.id.chat_send_message));

		// Banned while the chat was closed: the send is refused as unauthorized
		api.banUser(1, 2);
		_open(0);
		_send("Still here?");
		idle();
		// After the refused send, the banned notice replaces the field and the count stays five.
		assertTrue(visible(_main, R.id.chat_send_banned));
		assertEquals(5, _list.getCount());
	}

	@Test
	public void unverifiedUsersGetTheVerificationLink() {
		signIn("cleo@example.com", "new");
		_open(0);
		assertTrue(visible(_main, R.id.chat_send_unverified));
		_main.findViewById(R.id.chat_send_unverified).performClick();
		// Tapping the notice opens a URL whose redirect parameter is the URL-encoded account
		// verification address.
		assertEquals("http://localhost:8080/login/digest?redirect=http%3A%2F%2Flocalhost%3A8080%2Faccount%2Fverify",
			shadowOf(_main).getNextStartedActivity().getDataString());
	}
}
