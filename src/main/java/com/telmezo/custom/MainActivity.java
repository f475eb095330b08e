/*
 * Hosts the show content in the main frame and the player in a right-hand drawer, keeping the
 * _playerVisible flag, the action bar's open and close buttons, the drawer lock and the player
 * fragment's visible hint in step. onCreate builds the crash and update service, attaches the
 * drawer listener, reuses a player fragment restored by the fragment manager, and installs a
 * ShowFragment as root content unless one is already there. onStart syncs user and data, replays
 * the player loading state and posts a drawer sync. The onEventMainThread handlers receive events
 * through the bus registration MenuActivity makes in onStart and drops in onStop.
 */
package com.telmezo.custom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.player.PlayerFragment;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.custom.show.ShowFragment;
import com.telmezo.custom.support.CustomHockeyAppService;
import com.telmezo.lib.audio.player.LoadingState;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.events.PlayerLoadingChangeEvent;
import com.telmezo.lib.events.ShowUpdateSuccessEvent;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

public class MainActivity extends MenuActivity {
    private DrawerLayout _drawerLayout;
    private View _actionBarNormal;
    private View _actionBarRefresh;
    private ImageButton _actionBarPlayerOpenButton;
    private ImageButton _actionBarPlayerCloseButton;
    private TextView _actionBarTitle;
    private PlayerManager _playerManager;
    private PlayerFragment _playerFragment;
    /**
     * True while the player drawer counts as shown; it picks the fragment returned by
     * _getCurrentlyVisibleFragment, which action bar button appears, and the player fragment's
     * visible hint.
     */
    private boolean _playerVisible = false;
    private CustomHockeyAppService _hockeyApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        _playerManager = Managers.getManager(PlayerManager.class);

        // Create HockeyApp crash handler
        CustomAppConfig appConfig = CustomAppConfig.getCurrent();

        _hockeyApp = new CustomHockeyAppService(
            this,
            appConfig,
            appConfig.isHockeyAppCrashEnabled(),
            appConfig.isHockeyAppUpdateEnabled()
        );

        // Check for new versions
        _hockeyApp.checkForUpdates();

        // Add drawer change listener
        _drawerLayout = (DrawerLayout) findViewById(R.id.main_layout);
        // The listener reports finished opens and closes through _onPlayerOpened and
        // _onPlayerClosed, which update state without moving the drawer again.
        _drawerLayout.setDrawerListener(new DrawerChangeListener());

        // Add player fragment to the drawer
        _playerFragment = (PlayerFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer);

        // A recreated activity gets its player fragment back from the fragment manager; adding one
        // only when none is found avoids a second copy in main_drawer.
        if (_playerFragment == null) {
            _playerFragment = new PlayerFragment();

            getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.main_drawer, _playerFragment)
                .commit();
        }

        // Replace content
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);

        if (currentFragment != null) {
            // Content fragment already in place (e.g. activity restarted)
            updateAnalyticsTracking();
        } else {
            // The content frame is empty here, so ShowFragment becomes the root, with the back
            // stack cleared by _switchRootContent.
            _switchRootContent(new ShowFragment());
        }
    }

    @Override
    protected void onCreateActionBar(ActionBar actionBar, Bundle savedInstanceState) {
        super.onCreateActionBar(actionBar, savedInstanceState);

        actionBar.setCustomView(R.layout.actionbar_main);
        // These views exist only after this runs, which is why setActionBarState checks them for
        // null.
        _actionBarNormal = actionBar.getCustomView().findViewById(R.id.actionbar_normal);
        _actionBarRefresh = actionBar.getCustomView().findViewById(R.id.actionbar_refresh);
        _actionBarPlayerCloseButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.actionbar_button_player_close);
        _actionBarPlayerOpenButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.actionbar_button_player_open);
        _actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_main_title);

        _actionBarPlayerCloseButton.setOnClickListener(new PlayerCloseButtonListener());
        _actionBarPlayerOpenButton.setOnClickListener(new PlayerOpenButtonListener());
        _actionBarTitle.setText(CustomAppConfig.getCurrent().getStoreAppName());
    }

    @Override
    protected BaseFragment _getCurrentlyVisibleFragment() {
        // While the player is shown it counts as the visible fragment; otherwise whatever sits in
        // main_frame is returned, or null if the frame is empty.
        return _playerVisible ? _playerFragment : (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sync user
        Managers.getManager(UserManager.class).syncUser(false);

        // Sync data manager
        Managers.getManager(DataManager.class).syncData(false);

        // Force player loading state, since we miss the event when activity is paused/stopped
        onEventMainThread(new PlayerLoadingChangeEvent(_playerManager.getLoadingState(), _playerManager.getCurrentEpisode()));

        // Update player status
        _updatePlayerLockState();

        // Sync the drawer state once the layout has processed pending work
        _drawerLayout.post(new DeferredDrawerSyncState());

        // Check crashes
        _hockeyApp.checkForCrashes();
    }

    @Override
    public void onBackPressed() {
        // Back is offered in turn to the player fragment if shown, then used to close the drawer,
        // then offered to the content fragment, and only then falls to the default handling. For
        // example, with the player shown and its fragment returning false, Back closes the player
        // and nothing else.
        boolean isHandled = false;

        if (_playerVisible && _playerFragment != null) {
            isHandled = _playerFragment.onBackPressed();
        }

        if (!isHandled) {
            if (_playerVisible) {
                _closePlayer();
            } else {
                BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.main_frame);

                if (currentFragment == null || !currentFragment.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        }
    }

    public void setActionBarState(ActionBarState state) {
        if (_actionBarNormal != null && _actionBarRefresh != null) {
            _actionBarNormal.setVisibility(state == ActionBarState.NORMAL ? View.VISIBLE : View.GONE);
            _actionBarRefresh.setVisibility(state == ActionBarState.REFRESH ? View.VISIBLE : View.GONE);
        }
    }

    protected void _openPlayer() {
        // The flag and buttons change before the drawer moves; when it finishes opening,
        // onDrawerOpened runs _onPlayerOpened, which repeats the same updates.
        _playerVisible = true;

        _updatePlayerButton();
        _onPlayerVisibilityChange();

        _drawerLayout.openDrawer(Gravity.RIGHT);
    }

    protected void _closePlayer() {
        _playerVisible = false;

        _updatePlayerButton();
        _onPlayerVisibilityChange();

        _drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    private void _switchRootContent(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // A null name with the inclusive flag pops every back-stack entry, so the new root has
        // nothing beneath it.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        fragmentManager
            .beginTransaction()
            .replace(R.id.main_frame, fragment)
            .commit();
        // Running the transaction now means the replace has taken effect by the time
        // updateAnalyticsTracking runs.
        fragmentManager.executePendingTransactions();
        updateAnalyticsTracking();
    }

    private void _updatePlayerLockState() {
        // The drawer can be swiped open only once the player state is beyond UNLOADED; while
        // UNLOADED it is locked closed.
        if (_playerManager.getLoadingState() != LoadingState.UNLOADED) {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        } else {
            _drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        }
    }

    private void _updatePlayerButton() {
        if (_playerVisible) {
            _actionBarPlayerOpenButton.setVisibility(View.GONE);
            _actionBarPlayerCloseButton.setVisibility(View.VISIBLE);
        } else {
            // With the player hidden, the open button appears only when the player state is not
            // UNLOADED.
            _actionBarPlayerOpenButton.setVisibility(_playerManager.getLoadingState() == LoadingState.UNLOADED ? View.GONE : View.VISIBLE);
            _actionBarPlayerCloseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the drawer listener and the deferred sync; unlike _openPlayer it does not move
     * the drawer, which is already open.
     */
    private void _onPlayerOpened() {
        _playerVisible = true;

        _updatePlayerButton();
        _onPlayerVisibilityChange();
    }

    private void _onPlayerClosed() {
        _playerVisible = false;

        _updatePlayerButton();
        _onPlayerVisibilityChange();
    }

    protected void _onPlayerVisibilityChange() {
        if (_playerFragment != null) {
            // The visible hint tells the player fragment whether it is on screen, following
            // _playerVisible.
            _playerFragment.setUserVisibleHint(_playerVisible);
        }

        updateAnalyticsTracking();
    }

    public void onEventMainThread(PlayerLoadingChangeEvent event) {
        _updatePlayerButton();
        _updatePlayerLockState();

        // A LOADING state opens the player automatically; other states only refresh the button and
        // the drawer lock.
        if (event.getState() == LoadingState.LOADING) {
            _openPlayer();
        }
    }

    public void onEventMainThread(ShowUpdateSuccessEvent event) {
        // Replaces the store app name set in onCreateActionBar with the updated show's title.
        _actionBarTitle.setText(event.getShow().getTitle());
    }

    private class PlayerOpenButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            _openPlayer();
        }
    }

    private class PlayerCloseButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            _closePlayer();
        }
    }

    private class DrawerChangeListener implements DrawerLayout.DrawerListener {
        @Override
        public void onDrawerStateChanged(int newState) {
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            _onPlayerOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            _onPlayerClosed();
        }
    }

    private class DeferredDrawerSyncState implements Runnable {
        @Override
        public void run() {
            // Reads where the drawer really is and routes through the listener's own callbacks, so
            // the flag and buttons match the drawer after start regardless of which drawer
            // callbacks ran before.
            if (_drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                _onPlayerOpened();
            } else {
                _onPlayerClosed();
            }
        }
    }

    // Types
    public enum ActionBarState {
        /**
         * setActionBarState shows the normal action bar view for NORMAL and the refresh view for
         * REFRESH, hiding the other.
         */
        NORMAL,
        REFRESH
    }
}
