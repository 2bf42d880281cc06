/*
 * Sets up app-wide state when the process starts and keeps it in statics: a private preferences
 * file for stored numbers and a Retrofit client for the song server. getInt and putInt use those
 * preferences, so they need onCreate to have run first; putInt writes in the background through
 * apply.
 */
package com.dordatec.ink.machine.tuingdev;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import b.ad;

import com.dordatec.ink.machine.tuingdev.model.Song;

import d.b_2;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class AmpliSaya extends Application {
    public static Api api;
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("game", MODE_PRIVATE);
        // Callbacks touch views: they run on the main thread.
        api = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_url))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addCallAdapterFactory(new b_2.Factory())
                .addConverterFactory(new ad.Factory())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
    }

    public static int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public interface Api {
        @GET("songs.json")
        b_2<List<Song>> getSongs();

        @GET
        b_2<ad> download(@Url String url);
    }
}
