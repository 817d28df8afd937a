/*
 * Hosts the preference screens. onCreate sets the layout and toolbar, and the Up button walks back
 * through the navigation host, closing the activity once nothing is left. resetStatistics in the
 * companion wipes stored progress and notifies listeners.
 */
package org.fenromex.pdd.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.navigation.findNavController
import app.core.AppAnalytics
import app.core.DataCache
import app.core.LocalCache
import app.core.ProgressStore
import app.core.ScreenTracker
import app.core.StatisticsProvider
import app.core.StatisticsResetEvent
import app.core.StatisticsText
import app.core.NonStopMode
import org.greenrobot.eventbus.EventBus
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityWithStyling

class PreferencesForm : ActivityWithStyling() {

    var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.preference_form)
        AppAnalytics.trackPreferencesOpened()
        setSupportActionBar(findViewById(R.id.mainToolbar))
    }

    override fun onDestroy() {
        super.onDestroy()
        // A dialog that is still showing when the activity is destroyed is dismissed here.
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Returns true for every item, whether or not it was handled; only Home has an action.
     */
    override fun onOptionsItemSelected(item: MenuItem) = true.also {
        if (item.itemId == android.R.id.home) {
            // navigating back if can
            val navController = findViewById<View>(R.id.navHost).findNavController()
            val navigatedBack = navController.navigateUp()
            // if navigation not possible - close the activity
            if(!navigatedBack) finish()
        }
    }

    override fun onResume() {
        super.onResume()
        ScreenTracker.trackSettingsOpened()
    }

    companion object {

        /**
         * A null context makes this a no-op. Stored text, progress, the local cache and provider
         * statistics are cleared, non-stop mode is turned off and the data cache is emptied. Only
         * after all of that are the broadcast and the event sent.
         */
        fun resetStatistics(context: Context?) {
            context ?: return
            // clear local statistics
            StatisticsText.clear(context)
            ProgressStore.shared.clear(context)
            LocalCache.shared.clear(context)
            StatisticsProvider.shared.get(context).reset(context)

            NonStopMode.setEnabled(false)
            // clear cache
            DataCache.getInstance(context).clearAll()

            // notify receivers
            val intent = Intent()
            // StatisticsBaseFragment registers for this same action string, so the two must match.
            intent.action = "statistics_reset"
            context.sendBroadcast(intent)

            EventBus.getDefault().post(StatisticsResetEvent())

            Toast.makeText(
                context,
                R.string.DialogUpdateToastSkipStat,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
