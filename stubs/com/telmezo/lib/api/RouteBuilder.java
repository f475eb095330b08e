// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.api;

public class RouteBuilder {
    private final String _baseUrl;

    public RouteBuilder(String baseUrl) {
        _baseUrl = baseUrl;
    }

    public String buildAccountVerificationUrl() {
        return _baseUrl + "/account/verify";
    }

    public String buildLoginDigestUrl() {
        return _baseUrl + "/login/digest";
    }
}
