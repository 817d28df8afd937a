/*
 * Base for screens that show statistics. Subclasses load data in loadStatistics, which runs on
 * view creation and on every resume, and they react in onStatisticsReset to the reset broadcast
 * sent by PreferencesForm.resetStatistics.
 */
package org.fenromex.pdd.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

abstract class StatisticsBaseFragment : Fragment() {

    abstract fun loadStatistics()
    abstract fun onStatisticsReset()

    /**
     * The BroadcastReceiver that tracks reset statistics events.
     */
    val statsResetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onStatisticsReset()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws if the receiver is not registered, for example when the view
        // was never created, so the error is caught and only printed.
        try {
            requireActivity().unregisterReceiver(statsResetReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        loadStatistics()
    }

    /**
     * Overrides must call super, or the receiver is not registered and resets go unnoticed.
     */
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // process action 'reset statistics'
        val intentFilter = IntentFilter()
        intentFilter.addAction("statistics_reset")
        requireActivity().registerReceiver(statsResetReceiver, intentFilter)
        // reload statistics on enter
        loadStatistics()
    }
}
