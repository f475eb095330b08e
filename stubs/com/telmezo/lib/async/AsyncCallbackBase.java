// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.async;

public abstract class AsyncCallbackBase<S, F> {
	public abstract void onSuccess(S result);

	public abstract void onFailure(F error);
}
