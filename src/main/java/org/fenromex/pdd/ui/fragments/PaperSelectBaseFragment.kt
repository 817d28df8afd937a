/*
 * Rebuilds a list adapter on every resume and refreshes it when a "statistics_reset" broadcast
 * arrives. The receiver is registered on the host activity in onCreate and unregistered in
 * onDestroy. Failures during unregistering are only printed.
 */
package org.fenromex.pdd.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.BaseAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

abstract class PaperSelectBaseFragment : Fragment() {

    /**
     * Typed Any so subclasses can supply either adapter kind. It is null until the first onResume,
     * and notifyAdapters does nothing while it is null.
     */
    var adapter: Any? = null


    fun notifyAdapters() {
        adapter?.let {
            // Any other object type is silently ignored, so no refresh happens for it.
            if (it is BaseAdapter) it.notifyDataSetChanged()
            if (it is RecyclerView.Adapter<*>) it.notifyDataSetChanged()
        }
    }

    abstract fun createAdapter(): Any

    override fun onResume() {
        super.onResume()
        // Each resume replaces the previous adapter object, so later broadcasts refresh only the
        // newest one.
        adapter = createAdapter()
        notifyAdapters()
    }


    val statisticsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleStatisticsReset(this@PaperSelectBaseFragment)
        }
    }


    companion object {
        fun handleStatisticsReset(fragment: PaperSelectBaseFragment) {
            fragment.notifyAdapters()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter().apply {
            addAction("statistics_reset")
        }
        // The !! throws if the fragment is not attached to an activity at this point.
        activity!!.registerReceiver(statisticsReceiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The catch keeps an exception from unregistering out of the destroy path.
        try {
            activity!!.unregisterReceiver(statisticsReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
