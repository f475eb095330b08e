// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
