package org.fenromex.pdd.ui.screens.leaderboards.screens.leaderboard;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.core.Casts;
import app.core.ComponentHolder;
import app.core.LeaderboardActivityInjector;

import org.fenromex.pdd.ui.activities.base.ExamActivity;

/**
 * Injects LeaderboardActivity once, when its context first becomes available, and gives it the
 * older screens' base members (Compose screen flag, content height).
 */
public abstract class Hilt_LeaderboardActivity extends ExamActivity {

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

    /** Whether the screen draws itself in Compose (no XML content view). */
    public boolean isComposeScreen() {
        return false;
    }

    /** The height (dp) the screen's content may take: the display's height. */
    public int getContentHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.round(metrics.heightPixels / metrics.density);
    }
}
