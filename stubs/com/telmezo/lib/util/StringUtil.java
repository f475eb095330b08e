// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.util;

public class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.trim().isEmpty();
	}
}
