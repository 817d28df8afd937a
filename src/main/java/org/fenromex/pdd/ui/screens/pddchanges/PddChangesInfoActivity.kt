/*
 * Shows a screen at most once per mapped release. showIfNeeded compares the version stored in
 * prefs with ChangesVersions.fromVersionCode of the installed version code, then launches this
 * activity. The activity itself only adds, inside the app theme, a back handler that finishes it.
 */
package org.fenromex.pdd.ui.screens.pddchanges

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.edit
import androidx.activity.compose.BackHandler as BackPressHandler
import app.core.ChangesVersions
import app.core.ExamTheme as AppTheme
import app.core.ExpressHelper
import app.core.SubscriptionState
import app.core.getContextFrom
import app.core.getPrefs
import app.core.getVersionCode
import app.core.startActivity
import org.fenromex.pdd.ui.activities.base.ExamActivity

class PddChangesInfoActivity: ExamActivity() {
    override val screenName: String = "pdd_changes"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                BackPressHandler {
                    finish()
                }
            }
        }
    }
    
    companion object {
        /*
        Это изменения, мы их показываем только 1 раз
         */
        fun readLastShownVersion(context: Context): Int = getPrefs(context)
            .getInt("pref_last_shown_version", 0)

        fun saveLastShownVersion(context: Context, value: Int) = getPrefs(context)
            .edit {
                putInt("pref_last_shown_version", value)
            }
        
        /*
        Показываем экран с изменениями, если юзер ещё этого не видел и у его плаг рейтинг > 1.
         */
        fun showIfNeeded(act: Activity, expressHelper: ExpressHelper) {
            // Returning here skips the save below, so the check runs again on later calls.
            if (!SubscriptionState.isAllowed()) return
            // Юзер мог увидеть это раньше
            val lastViewedVersion = readLastShownVersion(getContextFrom(act)) 
            if (lastViewedVersion < ChangesVersions.fromVersionCode(getVersionCode(act)) && expressHelper.getRating() > 1f) {
                act.startActivity(PddChangesInfoActivity::class.java)
            }
            // Saved whether or not the screen opened: with stored 0, mapped 3 and rating 0.5
            // nothing opens, yet 3 is written, so this release is not offered again.
            saveLastShownVersion(getContextFrom(act), ChangesVersions.fromVersionCode(getVersionCode(act)))
        }
    }
}
