// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.events;

public class UserSignInSuccessEvent {
}
