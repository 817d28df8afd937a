/*
 * Provides the injection step for LeaderboardActivity, with the listener added inline in the
 * constructor. The first context callback calls inject, which sets the flag and passes the
 * activity to injectLeaderboard on the component obtained through ComponentHolder.
 */
package org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.LeaderboardActivityInjector;

import org.fenromex.pdd.ui.activities.base.ComposeScreenActivity;

/**
 * Injects LeaderboardActivity once, when its context first becomes available, and gives it the
 * older screens' base members (Compose screen flag, content height).
 */
public abstract class Hilt_LeaderboardActivity extends ComposeScreenActivity {

    /**
     * Shared by the listener and any direct inject call; once it is true, injection is skipped.
     */
    public boolean injected = false;

    public Hilt_LeaderboardActivity() {
        super();
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((LeaderboardActivityInjector) ((ComponentHolder) Casts.cast(this)).generatedComponent())
                    .injectLeaderboard((LeaderboardActivity) Casts.cast(this));
        }
    }

}
