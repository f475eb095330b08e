/*
 * Base activity that builds an options menu whose items follow login state, the show's author and
 * the app's help email, and routes each item to a protected, overridable handler. It holds the
 * user and data managers fetched in onCreate and is registered on the event bus between onStart
 * and onStop; sign-in, sign-out and application-update events invalidate the menu so
 * onPrepareOptionsMenu recomputes visibility. Events posted while the activity is stopped are not
 * delivered to it or its subclasses.
 */
package com.telmezo.custom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.helpers.NotificationsHelper;
import com.telmezo.custom.login.LoginActivity;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.async.AsyncCallbackMainThread;
import com.telmezo.lib.events.UserApplicationUpdateSuccessEvent;
import com.telmezo.lib.events.UserSignInSuccessEvent;
import com.telmezo.lib.events.UserSignOutEvent;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

import de.greenrobot.event.EventBus;

public abstract class MenuActivity extends BaseActivity {
    /**
     * Set in onCreate; onPrepareOptionsMenu reads both, so it relies on onCreate having run.
     */
    private UserManager _userManager;
    private DataManager _dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get managers
        _userManager = Managers.getManager(UserManager.class);
        _dataManager = Managers.getManager(DataManager.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItemLogin = menu.findItem(R.id.menu_login);
        // Login and logout read the same flag, so exactly one of the two is visible.
        menuItemLogin.setVisible(!_userManager.isUserLogged());

        MenuItem menuItemLogout = menu.findItem(R.id.menu_logout);
        menuItemLogout.setVisible(_userManager.isUserLogged());

        MenuItem menuItemRefresh = menu.findItem(R.id.menu_refresh);
        // Refresh shows only for the logged-in author of the show; the && checks run left to right
        // and stop at the first false, so the author's id is read only when an author exists.
        menuItemRefresh.setVisible(_userManager.isUserLogged() && _dataManager.getShow().getAuthor() != null && _userManager.getUser().getUserId() == _dataManager.getShow().getAuthor().getUserId());

        MenuItem menuItemHelp = menu.findItem(R.id.menu_help);
        // Help is offered only when the app has a help email address.
        menuItemHelp.setVisible(_dataManager.getApp().getHelpEmail() != null);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true for the four items handled here; any other id is passed to the superclass,
        // whose answer is returned.
        boolean isHandled = true;

        if (item.getItemId() == R.id.menu_login) {
            _onMenuItemLoginClick();
        } else if (item.getItemId() == R.id.menu_logout) {
            _onMenuItemLogoutClick();
        } else if (item.getItemId() == R.id.menu_help) {
            _onMenuItemHelpClick();
        } else if (item.getItemId() == R.id.menu_refresh) {
            _onMenuItemRefreshClick();
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    protected void _onMenuItemLoginClick() {
        Intent intent = new Intent(this, LoginActivity.class);

        startActivity(intent);
    }

    protected void _onMenuItemLogoutClick() {
        UserManager userManager = Managers.getManager(UserManager.class);

        userManager.logout();
    }

    protected void _onMenuItemHelpClick() {
        CustomAppSupportManager supportManager = Managers.getManager(CustomAppSupportManager.class);

        // On success the support email intent opens through a chooser titled with support_title;
        // on failure the error text is shown as a notification.
        supportManager.createSupportEmailIntent(new AsyncCallbackMainThread<Intent, String>(new AsyncCallbackBase<Intent, String>() {
            @Override
            public void onSuccess(Intent intent) {
                startActivity(Intent.createChooser(intent, getString(R.string.support_title)));
            }

            @Override
            public void onFailure(String error) {
                NotificationsHelper.showNotification(getApplicationContext(), error);
            }
        }));
    }

    protected void _onMenuItemRefreshClick() {
        DataManager dataManager = Managers.getManager(DataManager.class);

        // Passes true, where MainActivity.onStart passes false, for a refresh the user asked for.
        dataManager.syncData(true);
    }

    public void onEventMainThread(UserSignInSuccessEvent event) {
        // Invalidating makes the menu prepare again, so onPrepareOptionsMenu reapplies visibility
        // for the new login state.
        supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(UserSignOutEvent event) {
        supportInvalidateOptionsMenu();
    }

    public void onEventMainThread(UserApplicationUpdateSuccessEvent event) {
        supportInvalidateOptionsMenu();
    }
}
