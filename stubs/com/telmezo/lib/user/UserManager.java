// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.user;

import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.events.UserSignInSuccessEvent;
import com.telmezo.lib.events.UserSignOutEvent;
import com.telmezo.lib.events.UserUpdateSuccessEvent;
import com.telmezo.lib.managers.Managers;

import de.greenrobot.event.EventBus;

public class UserManager {
	private static final long MAX_AGE = 60 * 1000;

	private User _user;
	private long _syncTime;

	public boolean isUserLogged() {
		return _user != null;
	}

	public User getUser() {
		return _user;
	}

	public void login(String email, String password, final AsyncCallbackBase<User, ApiError> callback) {
		Managers.getManager(ApiManager.class).login(email, password, new AsyncCallbackBase<User, ApiError>() {
			@Override
			public void onSuccess(User user) {
				_setUser(user);
				EventBus.getDefault().post(new UserSignInSuccessEvent());
				callback.onSuccess(user);
			}

			@Override
			public void onFailure(ApiError error) {
				callback.onFailure(error);
			}
		});
	}

	public void logout() {
		_user = null;
		EventBus.getDefault().post(new UserSignOutEvent());
	}

	/** Reloads the signed-in user, unless forced only when the last load is old. */
	public void syncUser(boolean force) {
		if (_user != null && (force || System.currentTimeMillis() - _syncTime > MAX_AGE)) {
			Managers.getManager(ApiManager.class).getUser(_user.getUserId(), new AsyncCallbackBase<User, ApiError>() {
				@Override
				public void onSuccess(User user) {
					// Unless signed out or in as another user meanwhile
					if (_user != null && _user.getUserId() == user.getUserId()) {
						_setUser(user);
						EventBus.getDefault().post(new UserUpdateSuccessEvent());
					}
				}

				@Override
				public void onFailure(ApiError error) {
				}
			});
		}
	}

	private void _setUser(User user) {
		_user = user;
		_syncTime = System.currentTimeMillis();
	}
}
