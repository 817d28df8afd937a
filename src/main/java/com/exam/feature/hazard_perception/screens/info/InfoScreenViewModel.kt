/*
 * Lets the exam start only when every clip is downloaded, and then builds exam TestInfo from a
 * random pick of clips; creating the view model logs an analytics event.
 */
package com.exam.feature.hazard_perception.screens.info

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.core.ClipsDownloader
import app.core.ClipsProvider
import app.core.TestInfo
import app.core.TestMode
import app.core.Analytics as Tracker

class InfoScreenViewModel(
    private val app: Application,
    private val clipsDownloader: ClipsDownloader,
    private val clipsProvider: ClipsProvider,
) : ViewModel() {

    fun buildExamInfo(): TestInfo? {
        val clips = clipsProvider.clips()
        if (clips.any { !clipsDownloader.isDownloaded(it) }) {
            Toast.makeText(
                app,
                "Please download all clips before starting the exam",
                Toast.LENGTH_SHORT
            ).show()
            return null
        }
        // Shuffles all clips and keeps up to 14, so each exam gets a random subset; with fewer
        // than 14 clips, all of them are used.
        return TestInfo(
            mode = TestMode.Exam,
            clipIds = clipsProvider.clips()
                .shuffled()
                .take(14)
                .map { it.id },
            screenName = "hazards_screen",
        )
    }

    init {
        Tracker.logHazardsInfoClicked()
    }
}
