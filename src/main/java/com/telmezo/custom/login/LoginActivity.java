/*
 * Runs the login screen: when the button is tapped it reads the two fields and flags an empty one;
 * otherwise it passes both to UserManager.login. Success sets RESULT_OK and finishes, which
 * BaseFragment reads as a completed login. Failure shows the error's message as a toast and leaves
 * the screen open.
 */
package com.telmezo.custom.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telmezo.custom.helpers.NotificationsHelper;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.resources.User;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.async.AsyncCallbackMainThread;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.user.UserManager;
import com.telmezo.lib.util.StringUtil;

/**
 * Signs the user in with e-mail and password, then finishes with RESULT_OK.
 */
public class LoginActivity extends Activity {
	private EditText _emailField;
	private EditText _passwordField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		_emailField = (EditText) findViewById(R.id.login_email);
		_passwordField = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_button).setOnClickListener(new LoginClickListener());
	}

	private class LoginClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			String email = _emailField.getText().toString();
			String password = _passwordField.getText().toString();

			// Email is checked first, so with both fields empty only the email field shows the
			// error.
			if (StringUtil.isEmpty(email)) {
				_emailField.setError(getString(R.string.login_empty));
			} else if (StringUtil.isEmpty(password)) {
				_passwordField.setError(getString(R.string.login_empty));
			} else {
				Managers.getManager(UserManager.class).login(email, password, new AsyncCallbackMainThread<User, ApiError>(new AsyncCallbackBase<User, ApiError>() {
					@Override
					public void onSuccess(User user) {
						// No intent goes with the result; callers read the signed-in user from
						// UserManager.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(ApiError error) {
						// The screen stays open with the fields as typed, so the user can correct
						// them and tap again.
						NotificationsHelper.showNotification(getApplicationContext(), error.getMessage());
					}
				}));
			}
		}
	}
}
