// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.async;

public abstract class AsyncCallbackBase<S, F> {
    public abstract void onSuccess(S result);

    public abstract void onFailure(F error);
}
