/*
 * Lets screens inside activities claim the Back key, name themselves for analytics, and put off an
 * action until the user is signed in. ensureLogin either answers at once or starts LoginActivity.
 * In the second case it keeps the request's bundle in a field until onActivityResult passes it
 * back to onEnsureLoginResult, where success means RESULT_OK.
 */
package com.telmezo.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.telmezo.custom.login.LoginActivity;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;

public abstract class BaseFragment extends Fragment {
    /**
     * Set only while LoginActivity is open. It is one field, so only the latest pending request's
     * bundle is kept.
     */
    private Bundle _loginRequestParams;

    /**
     * Returns true when the fragment handled Back itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract String getAnalyticsViewName();

    /**
     * Calls onEnsureLoginResult at once when signed in, else after LoginActivity returns. The
     * request id travels as the activity request code.
     */
    protected void ensureLogin(int loginRequestId, Bundle requestParams) {
        UserManager userManager = Managers.getManager(UserManager.class);

        if (userManager.isUserLogged()) {
            onEnsureLoginResult(loginRequestId, requestParams, true, userManager.getUser());
        } else {
            _loginRequestParams = requestParams;
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), loginRequestId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The user is read after LoginActivity finishes, so on success it is the one just signed
        // in.
        onEnsureLoginResult(requestCode, _loginRequestParams, resultCode == Activity.RESULT_OK, Managers.getManager(UserManager.class).getUser());
    }

    protected void onEnsureLoginResult(int loginRequestId, Bundle requestParams, boolean success, User user) {
    }
}
