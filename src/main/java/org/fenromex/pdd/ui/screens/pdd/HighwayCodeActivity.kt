/*
 * Hosts the highway code Compose screen inside the exam theme: its first callback finishes the
 * activity, and its second logs the chapter string passed to it.
 */
package org.fenromex.pdd.ui.screens.pdd

import android.os.Bundle
import androidx.activity.compose.setContent
import app.core.Analytics
import app.core.ExamTheme
import app.core.HighwayCodeScreen
import org.fenromex.pdd.ui.activities.base.ExamActivity

class HighwayCodeActivity : ExamActivity() {

    override val screenName: String = "highway_code"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ExamTheme {
                HighwayCodeScreen(
                    { finish() },
                    { chapter: String -> Analytics.logHighwayCodeChapterOpened(chapter) },
                )
            }
        }
    }

    /**
     * This runs on every resume, so returning to the activity logs another content open and screen
     * view, not just the first launch.
     */
    override fun onResume() {
        super.onResume()
        Analytics.logHighwayCodeContentOpened()
        Analytics.trackScreen("hwc_content")
    }
}
