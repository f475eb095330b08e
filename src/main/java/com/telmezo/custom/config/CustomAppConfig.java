/*
 * Holds the Context given to init and reads each setting from the app's resources on every call,
 * so the values follow the build's resource set. init stores the one shared instance that
 * getCurrent returns. getCurrent gives null until init has run, which CustomApplication does at
 * start-up.
 */
package com.telmezo.custom.config;

import android.content.Context;

import com.telmezo.custom.prod.app_46227.R;

/**
 * The values this build of the app is made with, read from res/values.
 */
public class CustomAppConfig {
	/**
	 * Set by init and replaced by each later call. Reached through getCurrent.
	 */
	private static CustomAppConfig _current;

	private final Context _context;

	private CustomAppConfig(Context context) {
		_context = context;
	}

	public static CustomAppConfig init(Context context) {
		_current = new CustomAppConfig(context);
		return _current;
	}

	public static CustomAppConfig getCurrent() {
		return _current;
	}

	public String getStoreAppName() {
		return _context.getString(R.string.store_app_name);
	}

	public int getAppId() {
		return _context.getResources().getInteger(R.integer.app_id);
	}

	public int getShowId() {
		return _context.getResources().getInteger(R.integer.show_id);
	}

	public String getApiBaseUrl() {
		return _context.getString(R.string.api_base_url);
	}

	public boolean isHockeyAppCrashEnabled() {
		return _context.getResources().getBoolean(R.bool.hockeyapp_crash_enabled);
	}

	public boolean isHockeyAppUpdateEnabled() {
		return _context.getResources().getBoolean(R.bool.hockeyapp_update_enabled);
	}

	public String getHockeyAppId() {
		return _context.getString(R.string.hockeyapp_id);
	}

	public String getHockeyAppServerUrl() {
		return _context.getString(R.string.hockeyapp_server_url);
	}
}
