/*
 * Routes each launch to the main menu once onboarding is finished, or to onboarding otherwise,
 * then closes itself.
 */
package org.fenromex.pdd.ui.activities

import android.content.Intent
import android.os.Bundle
import app.core.AbTestManager
import app.core.getExamApp
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity
import org.fenromex.pdd.ui.screens.onboarding.OnboardingActivity

@AndroidEntryPoint
class ActivityStartApp : Hilt_ActivityStartApp() {
    override val screenName: String = ""

    @Inject
    lateinit var preferences: AbTestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (OnboardingActivity.Companion.isOnboardingFinished(getExamApp(this))) {
            val intent = Intent(this, MenuActivity::class.java)
            // If a menu instance already sits in the task, the activities above it are cleared
            // rather than stacking a second menu.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val extras = getIntent().extras
            // A launch without extras passes an empty Bundle, since putExtras takes a non-null
            // argument.
            intent.putExtras(extras ?: Bundle())
            startActivity(intent)
        } else {
            startActivityWithExtras(this, OnboardingActivity::class.java)
        }
        // Runs after either branch, so pressing back from the next screen does not return to this
        // one.
        finish()
    }

}
