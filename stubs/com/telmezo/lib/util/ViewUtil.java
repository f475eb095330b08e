// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.util;

import android.view.View;

public class ViewUtil {
	public static void applyAlphaToView(View view, float alpha) {
		view.setAlpha(alpha);
	}
}
