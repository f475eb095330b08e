// Stand-in for the maker's shared library (com.telmezo.lib), which is not served: only what the app calls.
package com.telmezo.lib.util;

import android.view.View;

public class ViewUtil {
    public static void applyAlphaToView(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
