/*
 * Tests the launcher, the main screen and the login screen through the AppTest helpers. They cover
 * the splash and retry after a failed load, the episode list and player drawer, and the action-bar
 * title and refresh state. They also check which menu items show for each user and without a help
 * address, the help e-mail chooser, the login field checks, and the crash handler and analytics
 * logging. Menu visibility is read by running the activity's create and prepare calls on a fresh
 * RoboMenu.
 */
package com.telmezo.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.support.v4.widget.*;
import android.view.*;
import android.widget.*;

import com.telmezo.custom.data.*;
import com.telmezo.custom.login.*;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.audio.player.*;
import com.telmezo.lib.managers.*;

import net.hockeyapp.android.ExceptionHandler;

import org.json.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.fakes.*;
import org.robolectric.shadows.*;

import java.util.*;

public class MainActivityTest extends AppTest {
	private static void _assertStarted(Activity activity, Class<?> started) {
		assertEquals(started.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * A new menu on each call, so the answer reflects the activity's state at that moment.
	 */
	private static boolean _menuItemVisible(MainActivity main, int id) {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu.findItem(id).isVisible();
	}

	private static void _select(MainActivity main, int id) {
		main.onOptionsItemSelected(new RoboMenuItem(id));
		idle();
	}

	/**
	 * Drops help_email from the first app entry and forces a sync, so after idle DataManager holds
	 * an app without the address.
	 */
	private static void _removeHelpEmail() throws Exception {
		table("apps").get(0).remove("help_email");
		Managers.getManager(DataManager.class).syncData(true);
		idle();
	}

	@Test
	public void launcherShowsTheSplashThenOpensMain() {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertEquals("Morning Podcast", text(loading.getWindow().getDecorView(), R.id.loading_title));
		assertTrue(((AnimationDrawable) ((ImageView) loading.findViewById(R.id.loading_spinner)).getDrawable()).isRunning());
		_assertStarted(loading, MainActivity.class);
		// The launcher finishes itself after starting MainActivity.
		assertTrue(loading.isFinishing());
	}

	@Test
	public void failedLoadShowsTheErrorAndATapRetries() throws Exception {
		List<JSONObject> shows = table("shows");
		// With the show removed the load fails and the error replaces the splash; putting it back
		// and tapping the container retries.
		JSONObject show = shows.remove(0);
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		assertTrue(visible(loading, R.id.loading_error));
		assertFalse(visible(loading, R.id.loading_splash));

		shows.add(show);
		loading.findViewById(R.id.loading_container).performClick();
		idle();
		_assertStarted(loading, MainActivity.class);
	}

	@Test
	public void showScreenListsTheEpisodesAndATapPlaysOne() {
		MainActivity main = startMain();
		ListView episodes = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
		assertEquals("Episode 1: Hello", episodes.getItemAtPosition(0).toString());
		play(main, 1);
		// Tapping row 1 loads the episode whose id is 2.
		assertEquals(2, Managers.getManager(PlayerManager.class).getCurrentEpisode().getEpisodeId());
	}

	@Test
	public void playerDrawerOpensOnLoadAndClosesByButtonSwipeAndBack() {
		MainActivity main = startMain();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_layout);
		View actionBar = main.getSupportActionBar().getCustomView();
		View openButton = actionBar.findViewById(R.id.actionbar_button_player_open);
		// With nothing playing, the drawer is locked closed and the open button is hidden.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
		assertFalse(openButton.isShown());

		play(main, 0);
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
		// The open button stays hidden because loading also opens the drawer.
		assertFalse(openButton.isShown());
		assertEquals("Episode 1: Hello", text(main.getWindow().getDecorView(), R.id.player_title));
		actionBar.findViewById(R.id.actionbar_button_player_close).performClick();
		assertTrue(openButton.isShown());
		openButton.performClick();
		assertFalse(openButton.isShown());
		// Back closes the open drawer, which shows the open button again.
		main.onBackPressed();
		assertTrue(openButton.isShown());
		// A swipe ends as the drawer's own open or close
		drawer.openDrawer(Gravity.RIGHT, false);
		assertFalse(openButton.isShown());
		drawer.closeDrawer(Gravity.RIGHT, false);
		assertTrue(openButton.isShown());

		main.findViewById(R.id.player_stop).performClick();
		// Stop locks the drawer closed again and hides the button.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
		assertFalse(openButton.isShown());
	}

	@Test
	public void refreshPutsTheShowTitleInTheActionBar() {
		MainActivity main = startMain();
		View actionBar = main.getSupportActionBar().getCustomView();
		assertEquals("Morning Podcast", text(actionBar, R.id.actionbar_main_title));
		_select(main, R.id.menu_refresh);
		// Before refresh the title is the store app name; after it, the show's title.
		assertEquals("The Morning Show", text(actionBar, R.id.actionbar_main_title));

		// REFRESH swaps the normal action-bar view for the refresh one.
		main.setActionBarState(MainActivity.ActionBarState.REFRESH);
		assertFalse(visible(main, R.id.actionbar_normal));
		assertTrue(visible(main, R.id.actionbar_refresh));
	}

	@Test
	public void menuItemsFollowTheUserTheShowAuthorAndTheHelpEmail() throws Exception {
		MainActivity main = startMain();
		// While signed out, login and help are shown and logout is not.
		assertTrue(_menuItemVisible(main, R.id.menu_login));
		assertFalse(_menuItemVisible(main, R.id.menu_logout));
		assertTrue(_menuItemVisible(main, R.id.menu_help));
		_select(main, R.id.menu_login);
		_assertStarted(main, LoginActivity.class);

		signIn("bob@example.com", "fan");
		assertFalse(_menuItemVisible(main, R.id.menu_login));
		// This user sees no refresh item, while the account signed in next does.
		assertFalse(_menuItemVisible(main, R.id.menu_refresh));
		_select(main, R.id.menu_logout);
		assertTrue(_menuItemVisible(main, R.id.menu_login));

		signIn("ann@example.com", "host");
		assertTrue(_menuItemVisible(main, R.id.menu_refresh));
		_removeHelpEmail();
		// Without a help address the help item is hidden.
		assertFalse(_menuItemVisible(main, R.id.menu_help));
	}

	@Test
	public void helpOpensAChooserOfAnEmailToTheHelpAddress() throws Exception {
		MainActivity main = startMain();
		_select(main, R.id.menu_help);
		// The started activity is a chooser whose EXTRA_INTENT holds the e-mail intent; the test
		// checks its mailto address and subject.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("help@example.com", email.getData().getSchemeSpecificPart());
		assertEquals("Morning Podcast", email.getStringExtra(Intent.EXTRA_SUBJECT));

		_removeHelpEmail();
		_select(main, R.id.menu_help);
		// Without the address, CustomAppSupportManager's failure text appears as a toast.
		assertEquals("No help e-mail for this app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginChecksTheFieldsAndThePassword() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		EditText email = (EditText) login.findViewById(R.id.login_email);
		EditText password = (EditText) login.findViewById(R.id.login_password);
		View button = login.findViewById(R.id.login_button);
		// An empty email is flagged first; the password is flagged only once the email is filled.
		button.performClick();
		assertEquals("Required", email.getError().toString());
		email.setText("bob@example.com");
		button.performClick();
		assertEquals("Required", password.getError().toString());

		password.setText("wrong");
		button.performClick();
		idle();
		// A wrong password shows the API error's message as a toast and the screen stays open.
		assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
		password.setText("fan");
		button.performClick();
		idle();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void crashesGoToHockeyAppAndAnalyticsFollowsTheVisibleFragment() {
		MainActivity main = startMain();
		// Starting main installs the crash library's handler as the default uncaught-exception
		// handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		play(main, 0);
		List<ShadowLog.LogItem> views = ShadowLog.getLogsForTag("Analytics");
		// Analytics lines are read from the log: the first is the show screen's name and the last,
		// after a play, the player's.
		assertEquals("/show", views.get(0).msg);
		assertEquals("/player", views.get(views.size() - 1).msg);
	}
}
