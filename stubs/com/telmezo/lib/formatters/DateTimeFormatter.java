// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.formatters;

import android.content.Context;
import android.text.format.DateUtils;

public class DateTimeFormatter {
    public static CharSequence formatTimeAgo(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
    }
}
