/*
 * Shows the splash layout, loads a stored profile if one exists, and after one second runs
 * launchRunnable on the main thread. The runnable receives this activity at construction, and
 * profile is already set, or left null, before the runnable is posted.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fendeno.ljuniversity.app.R;

import java.util.LinkedHashMap;

import api.model.ProfileResponse;

import app.listeners.SplashLaunchRunnable;
import app.media.PreferenceStore;

public final class SplashActivity extends AppCompatActivity {
    public PreferenceStore preferenceStore;
    /**
     * Null unless the preferences contain "user_data" when onCreate runs.
     */
    public ProfileResponse profile;
    public final SplashLaunchRunnable launchRunnable = new SplashLaunchRunnable(this);

    public SplashActivity() {
        new LinkedHashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        ProfileResponse profileResponse;
        PreferenceStore current;
        PreferenceStore instance;
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        PreferenceStore store = new PreferenceStore(this);
        this.preferenceStore = store;
        boolean hasUserData = false;
        if (store != null && (instance = store.getInstance()) != null) {
            // Only the presence of the key is checked here; its value is read below through
            // getUserData and cast to ProfileResponse.
            if (instance.getPrefs().contains("user_data")) {
                hasUserData = true;
            }
        }
        // Loads the saved profile when a user is already stored.
        if (hasUserData) {
            PreferenceStore saved = this.preferenceStore;
            if (saved == null || (current = saved.getInstance()) == null) {
                profileResponse = null;
            } else {
                profileResponse = (ProfileResponse) current.getUserData();
            }
            this.profile = profileResponse;
        }
        // Posted with a 1000 ms delay on the main looper, so the launch step runs on the UI thread
        // after onCreate returns.
        new Handler(Looper.getMainLooper()).postDelayed(this.launchRunnable, 1000L);
    }
}
