/*
 * Shared test base: drives the app under Robolectric through the launcher, sign-in and the episode
 * list, and reaches the API's data tables by reflection. After each test it clears the EventBus
 * default instance. Helpers that trigger work call idle so queued main-looper tasks run before the
 * test checks anything.
 */
package com.telmezo.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.telmezo.custom.login.*;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.*;
import com.telmezo.lib.managers.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.lang.reflect.*;
import java.util.*;

import de.greenrobot.event.*;

/** Starts the app as its launcher does. The event bus is static, so each test gets a new one. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@After
	public void resetEventBus() throws Exception {
		// Nulling the private static makes the next getDefault() build a fresh bus, so subscribers
		// from one test never receive another test's events.
		Field field = EventBus.class.getDeclaredField("defaultInstance");
		field.setAccessible(true);
		field.set(null, null);
	}

	static MainActivity startMain() {
		LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
		// Starts MainActivity with the intent LoadingActivity launched, following the launcher
		// path.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
		idle();
		return main;
	}

	static void play(MainActivity main, int position) {
		// Clicks a row of the ListView that fills main_frame.
		shadowOf((ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView()).performItemClick(position);
		idle();
	}

	static void signIn(String email, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		idle();
	}

	/** A table of the API stand-in's data, changed to make the API answer errors. */
	@SuppressWarnings("unchecked")
	static List<JSONObject> table(String name) throws Exception {
		Field field = ApiManager.class.getDeclaredField("_tables");
		field.setAccessible(true);
		// Returns the live list, so adding or removing entries changes what later API calls find.
		return ((Map<String, List<JSONObject>>) field.get(Managers.getManager(ApiManager.class))).get(name);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
