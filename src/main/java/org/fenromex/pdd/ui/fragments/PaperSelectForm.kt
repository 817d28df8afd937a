/*
 * Hosts the ticket-selection screen as a tabbed pager with a ticket list, an optional topics tab
 * and an exam tab. The number of tabs depends on FeatureFlags.isThemesHidden(). onCreate loads the
 * saved question range, builds the tabs and attaches a tab listener that logs analytics and keeps
 * the pager in sync. It then applies the tab or shortcut action passed in the launching intent. A
 * broadcast receiver reloads the range and rebuilds the options menu whenever the ticket filter
 * changes, so the range label stays current.
 */
package org.fenromex.pdd.ui.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout

import java.util.Locale

import app.core.AppAnalytics
import app.core.ChooseQuestionsDialog
import app.core.FeatureFlags
import app.core.MediaDownloader
import app.core.PaperSelectBinding
import app.core.PaperSelectPlainFragment
import app.core.ScreenTracker
import app.core.ThemeSelectFragment
import app.core.TicketConstants
import app.core.TicketSettings
import app.core.getDensity
import app.core.getPreferences
import app.core.getStorage

import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.MainMenuForm
import org.fenromex.pdd.ui.activities.ActivityWithStyling

class PaperSelectForm : ActivityWithStyling() {
    private lateinit var binding: PaperSelectBinding

    /**
     * Cached copy of the filter range from settings; onCreateOptionsMenu shows it as a label only
     * when it is not the full range.
     */
    private var rangeFrom = 1
    private var rangeTo = TicketConstants.TICKETS_COUNT

    private var settings: TicketSettings? = null

    private var dialog: AlertDialog? = null

    /**
     * One-shot flags: each analytics event is logged at most once per activity instance, after
     * which its flag is cleared.
     */
    private var ticketListTracked = true
    private var topicsTracked = true
    private var startTracked = true
    /**
     * Set only when the intent opens the exam tab, so trackStart reports the start source as
     * "StartFragment" and not "ChooseTicket".
     */
    private var examRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppAnalytics.logScreenCreate()
        // Must run before loadRange, which dereferences settings with !! and would throw if it
        // were still null.
        settings = TicketSettings.create(getStorage(context = this))

        val intentFilter = IntentFilter()
        intentFilter.addAction("ticket_filter_broadcast_receiver_action")
        registerReceiver(ticketFilterReceiver, intentFilter)

        loadRange()
        binding = PaperSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(findViewById<Toolbar>(R.id.mainToolbar), true).setTitle(R.string.navDrawer_learn_tickets)

        binding.pager.adapter = TabsAdapter(supportFragmentManager)
        binding.pager.offscreenPageLimit = 3
        binding.tabs.setupWithViewPager(binding.pager)
        // Index of the last tab: 1 when the topics tab is hidden (two tabs), 2 otherwise (three
        // tabs), matching TabsAdapter's title list.
        val themeInd = if (FeatureFlags.isThemesHidden()) 1 else 2
        for (i in 0..themeInd) {
            //устанавливаем каждому табу ширину, как длина заголовка
            val textBounds = Rect()
            val p = Paint()
            p.getTextBounds(binding.tabs.getTabAt(i)!!.text.toString(), 0,
                    binding.tabs.getTabAt(i)!!.text.toString().length,
                    textBounds)
            val textWidth = textBounds.width()
            val vg = binding.tabs.getChildAt(0) as LinearLayout
            val tab = vg.getChildAt(i) as LinearLayout
            val layoutParams = tab.layoutParams as LinearLayout.LayoutParams
            // The weight is the title's pixel width divided by screen density, so wider titles get
            // proportionally wider tabs, e.g. 120 px at density 2 gives weight 60.
            layoutParams.weight = textWidth.toFloat() / getDensity(this)
            tab.layoutParams = layoutParams
        }
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                invalidateOptionsMenu()
                val position = tab.position
                when (position) {
                    0 -> {
                        ScreenTracker.setSection("questions")
                        ScreenTracker.trackScreen(PaperSelectPlainFragment::class.java.name)
                        if (binding.pager.currentItem != 0) binding.pager.currentItem = 0
                        trackTicketList()
                    }
                    1 -> {
                        ScreenTracker.setSection("topics")
                        ScreenTracker.trackScreen(ThemeSelectFragment::class.java.name)
                        val preferences = getPreferences(this@PaperSelectForm)
                        // Writes true only when the stored value is already true, so a missing or
                        // false value is left unchanged.
                        if (preferences.getBoolean("update_questions_was_show", false)) {
                            preferences.edit().putBoolean("update_questions_was_show", true).apply()
                        }
                        if (binding.pager.currentItem != 1) binding.pager.currentItem = 1
                        if (topicsTracked) {
                            AppAnalytics.logTopicsSelected()
                            topicsTracked = false
                        }
                    }
                    2 -> {
                        ScreenTracker.setSection("exam")
                        ScreenTracker.trackScreen(ExamFragment::class.java.name)
                        if (binding.pager.currentItem != 2) binding.pager.currentItem = 2
                        trackStart()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        // Attached before the intent is read, so the pager switches below can be reported through
        // the tab sync set up by setupWithViewPager.
        binding.tabs.addOnTabSelectedListener(tabSelectedListener)

        if (intent == null) {
            trackTicketList()
        } else {
            val position = intent.getIntExtra("arg_active_tab", 0)
            when (position) {
                0 -> ScreenTracker.setSection("questions")
                1 -> {
                    ScreenTracker.trackScreen(ThemeSelectFragment::class.java.name)
                    binding.pager.currentItem = 1 //тему
                }
                2 -> {
                    // Set before the pager moves to the exam tab, so any trackStart call triggered
                    // by that move already sees it.
                    examRequested = true
                    binding.pager.currentItem = 2//экзамен
                    ScreenTracker.trackScreen(ExamFragment::class.java.name)
                }
            }
            if (intent.action != null) {
                // The exam shortcut forces the exam tab and starts an exam at once via
                // MainMenuForm.startExam.
                if (intent.action == "org.fenromex.pdd.lite.openExam") {
                    AppAnalytics.logExamShortcut()
                    binding.pager.currentItem = 2 //экзамен
                    ScreenTracker.setSection("exam")
                    ScreenTracker.trackScreen("shortcut")
                    MainMenuForm.startExam(this, false)
                } else if (intent.action == "org.fenromex.pdd.lite.openTicketList") {
                    AppAnalytics.logTicketListShortcut()
                }
            }
        }
    }

    /**
     * Logs the ticket-list event only the first time; later calls do nothing because the flag
     * stays false.
     */
    private fun trackTicketList() {
        if (ticketListTracked) {
            AppAnalytics.logTicketList()
            ticketListTracked = false
        }
    }

    private fun trackStart() {
        if (startTracked) {
            AppAnalytics.logStartSource(if (examRequested) "StartFragment" else "ChooseTicket")
            startTracked = false
        }
    }

    /**
     * Called again after each invalidateOptionsMenu, from tab changes or filter broadcasts, so
     * visibility always follows the current tab and range.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.choose_ticket_menu, menu)
        val filterItem = menu.findItem(R.id.filterTicket)
        val filterRangeItem = menu.findItem(R.id.menu_filter_range)
        val downloadItem = menu.findItem(R.id.menu_media_download)

        val currentPos = binding.pager.currentItem
        downloadItem.isVisible = FeatureFlags.isMediaDownloadEnabled()
        // On the exam tab only the filter item is hidden, and the range item keeps whatever state
        // the menu resource gives it.
        if (currentPos == 2) {
            filterItem.isVisible = false
        } else if (currentPos == 1 || !FeatureFlags.isRangeFilterEnabled()) {
            filterItem.isVisible = false
            filterRangeItem.isVisible = false
        } else {
            // Disabled so the range item works as a non-clickable label, e.g. a range of 5 to 20
            // that is not full shows "5-20".
            filterRangeItem.isEnabled = false
            if (!TicketSettings.isFullRange(rangeFrom, rangeTo)) {
                filterRangeItem.isVisible = true
                filterRangeItem.title = "$rangeFrom-$rangeTo"
            } else {
                filterRangeItem.isVisible = false
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Removes the tab listener before teardown so it receives no callbacks during destruction.
        binding.tabs.removeOnTabSelectedListener(tabSelectedListener)
        super.onDestroy()
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is caught and only printed.
            unregisterReceiver(ticketFilterReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        if (dialog?.isShowing == true)
            dialog?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filterTicket -> {
                AppAnalytics.logFilterOpened()
                ChooseQuestionsDialog().show(supportFragmentManager, "fragmentChooseQuestions")
            }
            R.id.menu_media_download -> MediaDownloader.showDownloadDialog(this, "Стр. выбора билетов")
            R.id.menu_overflow -> {
                AppAnalytics.logOverflowOpened()
                startActivity(Intent(this, PreferencesForm::class.java))
            }
        }

        // Each case still falls through to super, so the return value comes from the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-reports the visible page on each resume, because returning to the activity does not fire
     * onTabSelected.
     */
    override fun onResume() {
        super.onResume()
        when (binding.pager.currentItem) {
            0 -> ScreenTracker.trackScreen(PaperSelectPlainFragment::class.java.name)
            1 -> ScreenTracker.trackScreen(ThemeSelectFragment::class.java.name)
            2 -> ScreenTracker.trackScreen(ExamFragment::class.java.name)
        }
    }

    /**
     * Registered in onCreate for the filter action; every broadcast reloads the range and rebuilds
     * the menu.
     */
    private val ticketFilterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refresh()
        }
    }

    private fun refresh() {
        loadRange()
        invalidateOptionsMenu()
    }

    /**
     * Copies both range ends from settings; requires settings to have been created in onCreate.
     */
    private fun loadRange() {
        rangeFrom = settings!!.rangeFrom
        rangeTo = settings!!.rangeTo
    }

    private lateinit var tabSelectedListener: TabLayout.OnTabSelectedListener

    /**
     * FragmentPagerAdapter requires a non-null manager, and the !! throws if one is not given.
     */
    private inner class TabsAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        private val titles: List<String>

        /**
         * Titles are built once, in tab order: tickets, then topics unless hidden, then exam,
         * giving 2 or 3 entries.
         */
        init {
            val temp = ArrayList<String>();

            var title = getString(R.string.paper_select_papers_tab).uppercase(Locale.getDefault())
            temp.add(title)

            if (!FeatureFlags.isThemesHidden()) {
                title = getString(R.string.paper_select_themes_tab).uppercase(Locale.getDefault())
                temp.add(title)
            }

            title = getString(R.string.paper_select_exam_tab).uppercase(Locale.getDefault())
            temp.add(title)
            titles = temp
        }
        /**
         * The page count equals the title count, so getItem and getPageTitle only receive indexes
         * within that list.
         */
        override fun getCount(): Int {
            return titles.size
        }

        override fun getItem(i: Int): Fragment {

            val isThemesHidden = FeatureFlags.isThemesHidden()

            return when (i) {
                0 -> PaperSelectPlainFragment()
                // With topics hidden there are only two pages, so index 1 is the exam page.
                1 -> if (isThemesHidden) ExamFragment() else ThemeSelectFragment()
                2 -> ExamFragment()
                else -> PaperSelectPlainFragment()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

    }

    companion object
}
