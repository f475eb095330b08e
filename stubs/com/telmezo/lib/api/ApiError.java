// Stand-in: the maker's library com.telmezo.lib is not served.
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
