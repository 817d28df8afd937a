/*
 * Launches the plan setup on its date route and turns the finished activity's result code into a
 * Boolean.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import org.fenromex.pdd.ui.screens.learningplan.LearningPlanSetupActivity

/**
 * Opens the plan setup on its date picker, reporting [planKey] as where it was opened from; the
 * result is true when the setup finished with RESULT_OK.
 */
class PlanKeyResultContract(private val planKey: LiveData<String>) : ActivityResultContract<Unit, Boolean>() {
    /**
     * Reads the LiveData's current value once when the intent is built; later changes are not
     * followed.
     */
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, LearningPlanSetupActivity::class.java)
            .putExtra("start_destination_route", Route.ChooseDate.value)
            .putExtra("from", planKey.value)

    /**
     * Any code other than RESULT_OK, a back press included, gives false; the returned intent is
     * ignored.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
