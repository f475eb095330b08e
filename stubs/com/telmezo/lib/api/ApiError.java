// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.api;

public class ApiError extends RuntimeException {
    private final int _status;

    public ApiError(int status, String message) {
        super(message);
        _status = status;
    }

    public boolean isUnauthorized() {
        return _status == 401;
    }
}
