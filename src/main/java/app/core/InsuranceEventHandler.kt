/*
 * Maps exam-date state events to side effects on the host activity: it shows a progress-reset
 * fragment, requests push permission once a plan is created, or logs a click and opens an
 * insurance page in the in-app browser.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.fenromex.pdd.ui.activities.browser.BrowserActivity

class InsuranceEventHandler(
    private val activity: AppCompatActivity,
    private val pushRequestManager: PushPermissionManager
) {
    fun handleEvent(event: ExamDateState) {
        when (event) {
            is ExamDateState.DateSelected -> {
                // A selected date does nothing unless the event asks for a progress reset.
                if (event.shouldAskForProgressReset) {
                    NavigationHelper.showFragment(
                        LearningPlanProgressResetFragment(),
                        activity
                    )
                }
            }

            ExamDateState.PlanCreated.INSTANCE -> {
                activity.lifecycleScope.launch {
                    // The 1.2 second wait runs in the activity's lifecycle scope, so the
                    // permission request is dropped if the activity is destroyed first.
                    delay(1200L)
                    pushRequestManager.requestPermission(true)
                }
            }

            ExamDateState.VeygoSectionClick.INSTANCE -> {
                Analytics.logInsuranceButtonClicked("veygo_2", "plan")
                BrowserActivity.start(
                    activity,
                    "Learner Driver Insurance",
                    "https://www.insurer.example/learner-driver-insurance/?utm_source=app&utm_medium=partnership&utm_campaign=partnercampaign&utm_content=androidplan",
                    ""
                )
            }
        }
    }
}
