/*
 * Registers crash reporting and update checks with the HockeySDK managers for one activity, each
 * only when its constructor flag is true. Both use the server URL and id from CustomAppConfig.
 */
package com.telmezo.custom.support;

import android.app.Activity;

import com.telmezo.custom.config.CustomAppConfig;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

/**
 * Crash reports and update checks through HockeySDK, each when the config enables it.
 */
public class CustomHockeyAppService {
	private final Activity _activity;
	private final CustomAppConfig _appConfig;
	private final boolean _crashEnabled;
	private final boolean _updateEnabled;

	/**
	 * The flags come from the caller, not from the config, so the caller decides whether the
	 * config's switches apply.
	 */
	public CustomHockeyAppService(Activity activity, CustomAppConfig appConfig, boolean crashEnabled, boolean updateEnabled) {
		_activity = activity;
		_appConfig = appConfig;
		_crashEnabled = crashEnabled;
		_updateEnabled = updateEnabled;
	}

	public void checkForCrashes() {
		if (_crashEnabled) {
			CrashManager.register(_activity, _appConfig.getHockeyAppServerUrl(), _appConfig.getHockeyAppId(), null);
		}
	}

	public void checkForUpdates() {
		if (_updateEnabled) {
			UpdateManager.register(_activity, _appConfig.getHockeyAppServerUrl(), _appConfig.getHockeyAppId(), null, true);
		}
	}
}
