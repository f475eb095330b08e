/*
 * Shows a splash while the shared DataManager initializes, switches to an error view when it is
 * uninitialized, and moves on to MainActivity once it is initialized. onCreate registers for
 * state-change events and then feeds the current state through the same handler, so the screen is
 * right even if no further event arrives. A tap on the container retries init only from the
 * uninitialized state, and the bus registration lasts until onDestroy.
 */
package com.telmezo.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.DataManagerStateChangeEvent;
import com.telmezo.custom.prod.app_46227.R;
import com.telmezo.lib.managers.Managers;

import de.greenrobot.event.EventBus;

public class LoadingActivity extends Activity {
    private View _containerView;
    private View _splashView;
    private View _errorView;
    private TextView _titleText;
    private ImageView _spinnerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);

        _containerView = findViewById(R.id.loading_container);
        _splashView = findViewById(R.id.loading_splash);
        _errorView = findViewById(R.id.loading_error);
        _titleText = (TextView) findViewById(R.id.loading_title);
        _spinnerView = (ImageView) findViewById(R.id.loading_spinner);

        _titleText.setText(CustomAppConfig.getCurrent().getStoreAppName());
        ((AnimationDrawable) _spinnerView.getDrawable()).start();
        _containerView.setOnClickListener(new LoadingClickListener());

        EventBus.getDefault().register(this);
        // Replaying the current state here covers a state reached before registration; if it is
        // already INITIALIZED, MainActivity starts and this activity finishes from inside
        // onCreate.
        onEventMainThread(new DataManagerStateChangeEvent(Managers.getManager(DataManager.class).getState()));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(DataManagerStateChangeEvent event) {
        switch (event.getState()) {
            case UNINITIALIZED:
                _splashView.setVisibility(View.GONE);
                _errorView.setVisibility(View.VISIBLE);
                break;
            case INITIALIZING:
                _splashView.setVisibility(View.VISIBLE);
                _errorView.setVisibility(View.GONE);
                break;
            case INITIALIZED:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return to the splash.
                finish();
                break;
        }
    }

    private class LoadingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DataManager dataManager = Managers.getManager(DataManager.class);

            // A tap while INITIALIZING or INITIALIZED does nothing.
            if (dataManager.getState() == DataManager.State.UNINITIALIZED) {
                dataManager.init();
            }
        }
    }
}
