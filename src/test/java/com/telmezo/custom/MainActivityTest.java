package com.telmezo.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.managers.Managers;

import net.hockeyapp.android.ExceptionHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class MainActivityTest extends AppTest {
    @Test
    public void launcherShowsTheSplashThenOpensMain() {
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);

        assertEquals("Morning Podcast", ((TextView) loading.findViewById(R.id.loading_title)).getText().toString());
        assertTrue(((AnimationDrawable) ((ImageView) loading.findViewById(R.id.loading_spinner)).getDrawable()).isRunning());
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void failedLoadShowsTheErrorAndATapRetries() throws Exception {
        List<JSONObject> shows = table("shows");
        JSONObject show = shows.remove(0);
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);

        assertEquals(View.VISIBLE, loading.findViewById(R.id.loading_error).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.loading_splash).getVisibility());

        shows.add(show);
        loading.findViewById(R.id.loading_container).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showScreenListsTheEpisodesAndATapPlaysOne() {
        MainActivity main = startMain();
        ListView episodes = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.main_frame).getView();

        assertEquals("Episode 1: Hello", episodes.getItemAtPosition(0).toString());
        assertEquals("Episode 2: Live", episodes.getItemAtPosition(1).toString());
        play(main, 1);
        assertEquals(2, Managers.getManager(PlayerManager.class).getCurrentEpisode().getEpisodeId());
    }

    @Test
    public void playerDrawerOpensOnLoadAndClosesByButtonSwipeAndBack() {
        MainActivity main = startMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_layout);
        View openButton = main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button_player_open);
        View closeButton = main.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_button_player_close);

        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
        assertEquals(View.GONE, openButton.getVisibility());

        play(main, 0);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        assertEquals("Episode 1: Hello", ((TextView) main.findViewById(R.id.player_title)).getText().toString());

        closeButton.performClick();
        assertEquals(View.VISIBLE, openButton.getVisibility());
        openButton.performClick();
        assertEquals(View.GONE, openButton.getVisibility());
        main.onBackPressed();
        assertEquals(View.VISIBLE, openButton.getVisibility());

        // A swipe ends as the drawer's own open and close
        drawer.openDrawer(Gravity.RIGHT, false);
        assertEquals(View.VISIBLE, closeButton.getVisibility());
        drawer.closeDrawer(Gravity.RIGHT, false);
        assertEquals(View.GONE, closeButton.getVisibility());

        main.findViewById(R.id.player_stop).performClick();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
        assertEquals(View.GONE, openButton.getVisibility());
        assertEquals("", ((TextView) main.findViewById(R.id.player_title)).getText().toString());
    }

    @Test
    public void dataSyncPutsTheShowTitleInTheActionBar() {
        MainActivity main = startMain();
        View actionBar = main.getSupportActionBar().getCustomView();

        assertEquals("Morning Podcast", ((TextView) actionBar.findViewById(R.id.actionbar_main_title)).getText().toString());
        Managers.getManager(DataManager.class).syncData(true);
        idle();
        assertEquals("The Morning Show", ((TextView) actionBar.findViewById(R.id.actionbar_main_title)).getText().toString());

        main.setActionBarState(MainActivity.ActionBarState.REFRESH);
        assertEquals(View.GONE, actionBar.findViewById(R.id.actionbar_normal).getVisibility());
        assertEquals(View.VISIBLE, actionBar.findViewById(R.id.actionbar_refresh).getVisibility());
        main.setActionBarState(MainActivity.ActionBarState.NORMAL);
        assertEquals(View.VISIBLE, actionBar.findViewById(R.id.actionbar_normal).getVisibility());
    }

    @Test
    public void crashesGoToHockeyAppAndAnalyticsFollowsTheVisibleFragment() {
        MainActivity main = startMain();

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
        assertEquals("/show", lastAnalyticsView());
        play(main, 0);
        assertEquals("/player", lastAnalyticsView());
    }

    private static String lastAnalyticsView() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        return logs.get(logs.size() - 1).msg;
    }
}
