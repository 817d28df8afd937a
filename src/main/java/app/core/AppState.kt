/*
 * Both checks delegate and need only a Context: isReady asks OnboardingActivity and isDone asks
 * ExamApp. Nothing is cached, so each call reflects the state at that moment.
 */
package app.core

import android.content.Context
import org.fenromex.pdd.ExamApp
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity

/**
 * The app as a notification click sees it: ready once the user has finished onboarding, done
 * while the app is already in the foreground (the click then has nothing to open).
 */
object AppState {
    fun isReady(ctx: Context): Boolean = OnboardingActivity.isOnboardingFinished(ctx)

    fun isDone(ctx: Context): Boolean = ExamApp.isAppInForeground(ctx)
}
