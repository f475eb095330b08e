/*
 * Sets up the process: it builds the config from resources and gives the image loader its default
 * settings. It then registers each manager in the shared Managers registry and finally starts
 * DataManager's first load.
 */
package com.telmezo.custom;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.lib.api.ApiManager;
import com.telmezo.lib.audio.player.PlayerManager;
import com.telmezo.lib.episode.EpisodeManager;
import com.telmezo.lib.managers.Managers;
import com.telmezo.lib.realtime.EpisodeRealtimeManager;
import com.telmezo.lib.user.UserManager;

/**
 * Creates the config and the managers, then starts loading the show's data.
 */
public class CustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Comes first because the ApiManager below needs its base URL, and DataManager reads
        // CustomAppConfig.getCurrent() when it loads.
        CustomAppConfig config = CustomAppConfig.init(this);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        Managers.register(new ApiManager(config.getApiBaseUrl()));
        Managers.register(new UserManager());
        Managers.register(new PlayerManager());
        Managers.register(new EpisodeManager());
        Managers.register(new EpisodeRealtimeManager());
        Managers.register(new CustomAppSupportManager(this));
        Managers.register(new DataManager());

        // Runs only after every register call, because loading looks up ApiManager through
        // Managers.
        Managers.getManager(DataManager.class).init();
    }
}
