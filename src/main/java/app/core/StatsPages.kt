/*
 * Two list pages of the old statistics form, each built afresh in onCreateView from the statistics
 * store reached through the app's component. The statistics helper casts the application context
 * to ComponentHolder and its component to the generated AppComponentImpl, so either cast throws
 * ClassCastException if the app is wired otherwise. rows wraps plain strings in a ListView with a
 * one-line adapter. Neither page keeps state or arguments, so newInstance only constructs.
 */
package app.core

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import org.fenromex.pdd.DaggerAppComponent
import org.fenromex.pdd.R

/** The statistics store the runs write their answers to. */
private fun statistics(context: Context): StatisticsRepository =
    ((context.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
        .statisticsStorageProvider.get() as StatisticsRepository

/** A list of "label: value" rows. */
private fun rows(context: Context, rows: List<String>): View =
    ListView(context).apply { adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows) }

/**
 * The old statistics form's first page: questions answered, answered right and with mistakes,
 * tests completed and the records. Read on every view creation, so a run's counts show on return.
 */
class GeneralStatsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The store is fetched from the provider once per view and reused for all seven rows.
        val s = statistics(requireContext())
        // List order is screen order. Each format string must accept the arguments given here, for
        // example two for the simulation row.
        return rows(requireContext(), listOf(
            getString(R.string.old_stats_answered, s.getAnsweredCount()),
            getString(R.string.old_stats_right, s.getSuccessQuestions().size),
            getString(R.string.old_stats_mistakes, s.getFailedQuestions().size),
            getString(R.string.old_stats_tests, s.countCompleteTests()),
            getString(R.string.old_stats_marathon, s.getMarathonRecord()),
            getString(R.string.old_stats_simulation, s.getSimulationRecord(), s.getSimulationTime().trim()),
            getString(R.string.old_stats_dps, s.dpsBestResult()),
        ))
    }

    companion object {
        fun newInstance() = GeneralStatsFragment()
    }
}

/** The old statistics form's topics page: per topic, the wrong answers of all its answers. */
class ThemesStatsFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val prefs = statistics(requireContext()).getPreferences()
        // Keys are built from each topic's id, so id 3 reads "Theme3:Errors" and "Theme3:Tatal". A
        // missing key reads 0, so an untouched topic shows 0 and 0. The key text must match what
        // the store writes, character for character.
        return rows(requireContext(), ThemeLoader.themes.map {
            getString(R.string.old_stats_topic, it.name, prefs.getInt("Theme${it.id}:Errors", 0), prefs.getInt("Theme${it.id}:Tatal", 0))
        })
    }

    companion object {
        fun newInstance() = ThemesStatsFragment()
    }
}
