// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.async;

import android.os.Handler;
import android.os.Looper;

/** Re-posts the wrapped callback to the main looper. */
public class AsyncCallbackMainThread<S, F> extends AsyncCallbackBase<S, F> {
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final AsyncCallbackBase<S, F> _callback;

	public AsyncCallbackMainThread(AsyncCallbackBase<S, F> callback) {
		_callback = callback;
	}

	@Override
	public void onSuccess(S result) {
		_handler.post(() -> _callback.onSuccess(result));
	}

	@Override
	public void onFailure(F error) {
		_handler.post(() -> _callback.onFailure(error));
	}
}
