/*
 * Shows the exam-passed screen and sends the user onward based on their choice. ExamPassedScreen
 * gets two callbacks. Exploring opens the in-app browser on a practical-test-preparation page,
 * while exiting skips it. Both callbacks log which choice was made and then finish the activity,
 * so each launch handles exactly one choice.
 */
package org.fenromex.pdd.ui.screens.exampassed

import android.os.Bundle
import androidx.activity.compose.setContent
import app.core.Analytics
import app.core.ExamPassedScreen
import app.core.ExamTheme
import com.exam.data.remote_config.RemoteConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

@AndroidEntryPoint
class ExamPassedActivity : Hilt_ExamPassedActivity() {

    override val screenName: String get() {
        return "exam_passed"
    }

    @Inject
    lateinit var remoteConfig: RemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExamTheme(isDarkTheme = null) {
                // The browser is opened before finish() so the new activity starts while this one
                // is still alive, and the "explore" event is logged before teardown.
                ExamPassedScreen(onExplore = {
                    BrowserActivity.open(
                        this,
                        "Practical test preparation",
                        "https://insurance.provider.example/practical-test-preparation",
                        ""
                    )
                    Analytics.logExamExploreScreen("explore")
                    this.finish()
                }, onExit = {
                    Analytics.logExamExploreScreen("skip")
                    this.finish()
                })
            }
        }
    }
}
