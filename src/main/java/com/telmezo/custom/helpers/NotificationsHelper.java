/*
 * Shows the given text as a long Toast in the given context; a static helper with no state.
 */
package com.telmezo.custom.helpers;

import android.content.Context;
import android.widget.Toast;

public class NotificationsHelper {
	public static void showNotification(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
