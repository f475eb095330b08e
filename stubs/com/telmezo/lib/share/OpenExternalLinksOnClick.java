// Stand-in: the maker's library com.telmezo.lib is not served.
package com.telmezo.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class OpenExternalLinksOnClick {
	/** Opens the url through the login-digest page, which signs the user in on the web first. */
	public static View.OnClickListener openUrlWithAuthentication(final String url, final String loginDigestUrl, final Activity activity) {
		return view -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse(loginDigestUrl).buildUpon().appendQueryParameter("redirect", url).build()));
	}
}
