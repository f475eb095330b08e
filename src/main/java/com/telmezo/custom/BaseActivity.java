/*
 * Gives activities an action bar that shows a custom view instead of a title, and logs the
 * analytics view name of whichever fragment the subclass reports as visible. onCreate hands the
 * support action bar to onCreateActionBar, which subclasses can extend to install their own view.
 */
package com.telmezo.custom;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Screens with an action bar showing a custom view, and analytics of the fragment the user sees.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so the support action bar is set up. The hook uses the bar
        // directly, so the activity's theme must provide one.
        onCreateActionBar(getSupportActionBar(), savedInstanceState);
    }

    protected void onCreateActionBar(ActionBar actionBar, Bundle savedInstanceState) {
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    protected abstract BaseFragment _getCurrentlyVisibleFragment();

    /**
     * Stand-in for the analytics service: the visible fragment's view name goes to the log.
     */
    public void updateAnalyticsTracking() {
        BaseFragment fragment = _getCurrentlyVisibleFragment();

        if (fragment != null) {
            Log.i("Analytics", fragment.getAnalyticsViewName());
        }
    }
}
