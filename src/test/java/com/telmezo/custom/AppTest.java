package com.telmezo.custom;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.telmezo.custom.login.LoginActivity;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.managers.Managers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** Starts the app as its launcher does; each test gets a new event bus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static MainActivity startMain() {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    protected static void play(MainActivity main, int position) {
        ListView episodes = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();
        shadowOf(episodes).performItemClick(position);
        idle();
    }

    protected static void signIn(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
    }

    /** A table of the API stand-in's data, to make the API answer errors. */
    @SuppressWarnings("unchecked")
    protected static List<JSONObject> table(String name) throws Exception {
        Field field = ApiManager.class.getDeclaredField("_tables");
        field.setAccessible(true);
        return ((Map<String, List<JSONObject>>) field.get(Managers.getManager(ApiManager.class))).get(name);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
