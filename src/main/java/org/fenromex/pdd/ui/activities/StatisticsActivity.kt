/*
 * Shows statistics on two swipeable pages, general and per-topic, and logs an analytics event when
 * each page is shown. A toolbar action opens a confirmation dialog. Accepting resets the injected
 * Statistics, passing a callback that shows a toast, and logs the choice. Declining only dismisses
 * the dialog and logs the choice. A feature flag decides whether the tab strip is linked to the
 * pager or hidden.
 */
package org.fenromex.pdd.ui.activities

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.core.ActivityStatisticsBinding
import app.core.Analytics
import app.core.AlertStringRes
import app.core.AppDialogBuilder
import app.core.FeatureFlags
import app.core.GeneralStatisticsFragment
import app.core.Statistics
import app.core.StringRes
import app.core.ThemeRes
import app.core.TopicStatisticsFragment
import app.core.asContext
import app.core.setVisible

@AndroidEntryPoint
class StatisticsActivity : Hilt_StatisticsActivity() {

    /**
     * Hilt fills this during super.onCreate; as a lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var statistics: Statistics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityStatisticsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.run {
            backButton.setOnClickListener { finishOnClick() }
            actionButton.setOnClickListener { showStatisticsDialog() }
        }
        binding.viewPager.apply {
            adapter = StatisticsPagerAdapter(supportFragmentManager)
            addOnPageChangeListener(TabPageChangeListener())
        }
        // The pager opens on page 0, and the listener reports only later selections, so the first
        // "general" event is logged here.
        Analytics.logStatisticsTab("general")
        // With the flag set, the tab strip is hidden and never linked, so pages are reached only
        // by swiping.
        if (FeatureFlags.shouldHideTabs()) {
            binding.tabLayout.setVisible(false)
        } else {
            binding.tabLayout.setupWithViewPager(binding.viewPager)
        }
    }

    private fun finishOnClick() {
        finish()
    }

    private fun showStatisticsDialog() {
        AppDialogBuilder(this, ThemeRes.dialogTheme)
            .setTitle(getString(AlertStringRes.dialogTitle))
            .setMessage(getString(StringRes.statisticsDialogMessage))
            .setCancelable(true)
            .setPositiveButton(StringRes.positiveButtonText) { _, _ -> onStatisticsAccepted() }
            .setNegativeButton(StringRes.negativeButtonText) { dialog, _ -> onStatisticsDeclined(dialog) }
            .create()
            .show()
    }

    private fun onStatisticsAccepted() {
        // The callback is handed to reset; Statistics decides when it runs.
        statistics.reset(StatisticsToastCallback(this))
        Analytics.logDialogChoice("statistics", true)
    }

    private fun onStatisticsDeclined(dialog: DialogInterface) {
        dialog.dismiss()
        Analytics.logDialogChoice("statistics", false)
    }


    /**
     * A function object that keeps the activity, so the toast uses that context whenever it is
     * invoked.
     */
    class StatisticsToastCallback(private val activity: StatisticsActivity) : () -> Unit {
        override fun invoke() {
            Toast.makeText(activity.asContext(), StringRes.statisticsToastMessage, Toast.LENGTH_SHORT).show()
        }
    }

    private class TabPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Positions match the adapter: 0 is general, 1 is topics, and any other position logs
            // nothing.
            when (position) {
                0 -> Analytics.logStatisticsTab("general")
                1 -> Analytics.logStatisticsTab("topics")
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Declared inner so getPageTitle can reach the activity's context. With this behavior, only
     * the visible fragment is resumed; the other page stays at most started.
     */
    inner class StatisticsPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * FragmentPagerAdapter asks for an item only when the fragment manager holds no fragment
         * for that position, so a new fragment is not built on every swipe.
         */
        override fun getItem(position: Int): Fragment =
            if (position == 0) GeneralStatisticsFragment.newInstance() else TopicStatisticsFragment.newInstance()

        /**
         * Fixed at two; getItem, getPageTitle and the listener all assume positions 0 and 1 only.
         */
        override fun getCount(): Int = 2

        override fun getPageTitle(position: Int): String {
            return if (position == 0) this@StatisticsActivity.asContext()
                .getString(StringRes.generalTabTitle) else this@StatisticsActivity.asContext()
                .getString(StringRes.topicsTabTitle)
        }
    }

}
