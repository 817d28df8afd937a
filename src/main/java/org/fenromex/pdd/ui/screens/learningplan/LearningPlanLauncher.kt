/*
 * Launches LearningPlanActivity from any Activity by passing only its class to the launchActivity
 * extension.
 */
package org.fenromex.pdd.ui.screens.learningplan

import android.app.Activity
import app.core.launchActivity

/** Opens the older learning plan screen, as the older main menu's streak button and the profile's plan entry call it. */
object LearningPlanLauncher {
    fun start(activity: Activity) = activity.launchActivity(LearningPlanActivity::class.java)
}
