/*
 * Loads the app record and then the show from the API, keeps both with the time they arrived, and
 * posts each result on the default EventBus. The state moves from UNINITIALIZED to INITIALIZING to
 * INITIALIZED through _setState, which posts a DataManagerStateChangeEvent each time. syncData
 * reloads only once the state is INITIALIZED.
 */
package com.telmezo.custom.data;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.lib.api.ApiError;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.api.resources.Show;
import com.telmezo.lib.api.resources.UserApplication;
import com.telmezo.lib.async.AsyncCallbackBase;
import com.telmezo.lib.events.ShowUpdateSuccessEvent;
import com.telmezo.lib.events.UserApplicationUpdateSuccessEvent;
import com.telmezo.lib.managers.Managers;

import de.greenrobot.event.EventBus;

/**
 * The app and the show from the API. A failed init() returns to UNINITIALIZED, to be retried.
 */
public class DataManager {
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private static final long MAX_AGE = 5 * 60 * 1000;

	private State _state = State.UNINITIALIZED;
	private UserApplication _app;
	private Show _show;
	private long _syncTime;

	public State getState() {
		return _state;
	}

	public UserApplication getApp() {
		return _app;
	}

	public Show getShow() {
		return _show;
	}

	public void init() {
		_setState(State.INITIALIZING);
		_load();
	}

	/**
	 * Unless forced, data loaded less than MAX_AGE ago is kept.
	 */
	public void syncData(boolean force) {
		// Example: for data loaded at t, syncData(false) at t + 200000 ms keeps it and at t +
		// 300001 ms reloads. Before INITIALIZED nothing happens, even when forced.
		if (_state == State.INITIALIZED && (force || System.currentTimeMillis() - _syncTime > MAX_AGE)) {
			_load();
		}
	}

	private void _load() {
		final ApiManager apiManager = Managers.getManager(ApiManager.class);
		final CustomAppConfig appConfig = CustomAppConfig.getCurrent();

		apiManager.getApp(appConfig.getAppId(), new AsyncCallbackBase<UserApplication, ApiError>() {
			@Override
			public void onSuccess(final UserApplication app) {
				// The show is requested only after the app arrives, so both fields and the sync
				// time are stored together or not at all.
				apiManager.getShow(appConfig.getShowId(), new AsyncCallbackBase<Show, ApiError>() {
					@Override
					public void onSuccess(Show show) {
						_app = app;
						_show = show;
						_syncTime = System.currentTimeMillis();

						// A reload after init leaves the state as it is, so only the first success
						// posts a state change; the update events go out every time.
						if (_state == State.INITIALIZING) {
							_setState(State.INITIALIZED);
						}
						EventBus.getDefault().post(new UserApplicationUpdateSuccessEvent(app));
						EventBus.getDefault().post(new ShowUpdateSuccessEvent(show));
					}

					@Override
					public void onFailure(ApiError error) {
						_onLoadFailure();
					}
				});
			}

			@Override
			public void onFailure(ApiError error) {
				_onLoadFailure();
			}
		});
	}

	private void _onLoadFailure() {
		// A failed reload keeps INITIALIZED and the older data. Only a failed first load drops
		// back so init can be called again.
		if (_state == State.INITIALIZING) {
			_setState(State.UNINITIALIZED);
		}
	}

	private void _setState(State state) {
		_state = state;
		EventBus.getDefault().post(new DataManagerStateChangeEvent(state));
	}

	public enum State {
		UNINITIALIZED,
		INITIALIZING,
		INITIALIZED
	}
}
