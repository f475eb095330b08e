/*
 * Builds the help e-mail: a mailto intent to DataManager's app help address, with the store app
 * name as subject. It is handed to the callback synchronously, or a resource error text is handed
 * over when the address is null.
 */
package com.telmezo.custom.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.managers.Managers;

public class CustomAppSupportManager {
	private final Context _context;

	public CustomAppSupportManager(Context context) {
		_context = context;
	}

	/**
	 * Answers an e-mail intent to the app's help address, or an error text when it has none.
	 */
	public void createSupportEmailIntent(AsyncCallbackBase<Intent, String> callback) {
		// DataManager must already have loaded the app, since getApp() is used directly.
		String helpEmail = Managers.getManager(DataManager.class).getApp().getHelpEmail();

		if (helpEmail == null) {
			callback.onFailure(_context.getString(R.string.support_no_email));
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", helpEmail, null));
			intent.putExtra(Intent.EXTRA_SUBJECT, CustomAppConfig.getCurrent().getStoreAppName());
			callback.onSuccess(intent);
		}
	}
}
