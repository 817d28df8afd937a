package app.core;

import android.content.Context;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What the older result screens do once a result is on screen.
 */
public class ResultUiState {

    /**
     * The first finished run of a day counts toward the daily streak: [reportStreak] gets the streak's
     * days and whether the day was already played. An onboarding run counts no streak.
     */
    public void handleResultShown(Context context, TestMode testMode, boolean isAdShown, boolean shouldShowPointsLeft,
                                  String viewToScreenshot, boolean isProUser, DayPassedTracker dailyStreakRepository,
                                  Function2<Integer, Boolean, Unit> reportStreak) {
        if (testMode == TestMode.Onboarding.INSTANCE) return;
        dailyStreakRepository.runIfNewDay(new Date(), (days, playedToday) -> reportStreak.invoke(days, playedToday));
    }
}
