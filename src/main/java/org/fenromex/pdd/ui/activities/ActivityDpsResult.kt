/*
 * Shows the outcome of a finished test run. It reads the right-answer count and the question count
 * from the launching intent and formats them into the result text, or hides that text when there
 * is no intent. A close button finishes the screen, and a store link button opens a store page,
 * with its label swapped when the package is already installed.
 */
package org.fenromex.pdd.ui.activities

import android.os.Bundle
import android.view.View
import app.core.DpsResultBinding
import app.core.PackageHelper
import app.core.StringRes
import org.fenromex.pdd.ui.activities.base.ExamActivity

class ActivityDpsResult : ExamActivity() {

    override val screenName: String = "dps_result"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DpsResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.header.closeButton.setOnClickListener { finish() }
        // The store button gets another label when the app is already installed
        if (PackageHelper.isAppInstalled(applicationContext, "org.fenromex")) {
            binding.storeLinkButton.setText(StringRes.storeLinkInstalledText)
        }
        binding.storeLinkButton.setOnClickListener {
            // The URL carries referrer parameters so that the store can attribute the visit to
            // this screen's link.
            PackageHelper.openUrl(
                this,
                "https://play.google.com/store/apps/details?id=org.fenromex&referrer=utm_source%3Dexam_pdd%26utm_term%3Ddps_link%26utm_content%3Ddps_test%26utm_campaign%3Dcross_app_promotion_dps",
                "ДПС тест/", false
            )
        }
        val intent = intent
        if (intent != null) {
            // These keys match those that ActivityDpsTest.showNextQuestion puts. A missing extra
            // defaults to 0, so a launch without extras shows 0 out of 0.
            val rightAnswerCount = intent.getIntExtra("sis_count_right_answer", 0)
            val questionsCount = intent.getIntExtra("count_questions", 0)
            binding.resultText.text = getString(StringRes.resultFormat, rightAnswerCount, questionsCount)
        } else {
            binding.resultText.visibility = View.GONE
        }
    }

    companion object
}
