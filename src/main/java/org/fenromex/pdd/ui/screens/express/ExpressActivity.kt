/*
 * Runs express mode as a Compose activity. It logs the opening, then hosts ExpressNavigation,
 * whose back action closes the activity and whose practice action passes the selected value to the
 * injected TestLauncher. The companion start method gates entry and sends non-premium users to the
 * premium purchase screen instead.
 */
package org.fenromex.pdd.ui.screens.express

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import app.core.Analytics
import app.core.EntrySource
import app.core.ExamTheme
import app.core.ExpressNavigation
import app.core.TestLauncher
import app.core.launchActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.screens.buypremium.BuyPremiumActivity

@AndroidEntryPoint
class ExpressActivity : Hilt_ExpressActivity() {

    override val screenName: String
        get() = "express"

    @Inject
    lateinit var testStarter: TestLauncher;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is logged in onCreate, so it fires again each time the activity is recreated, for
        // example after a configuration change.
        Analytics.logExpressModeOpened("main")

        setContent {
            ExamTheme {
                ExpressNavigation(
                    onBackClick = { finish() },
                    onStartPractice = { testStarter.startTopicTest(this, it) }
                )
            }
        }
    }

    companion object {

        // Opens express mode for premium users, otherwise the premium purchase screen.
        fun start(act: Activity, isPremium: Boolean) {
            if (isPremium) {
                act.launchActivity(ExpressActivity::class.java)
            } else BuyPremiumActivity.start(act, "express_mode", EntrySource.Express)
        }
    }
}
