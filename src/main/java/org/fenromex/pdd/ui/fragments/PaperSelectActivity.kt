/*
 * Hosts a tabbed screen whose ViewPager shows questions, topics and exam pages under a header with
 * filter, settings and back buttons. onCreate inflates the binding, then wires the header, the
 * pager adapter and the tabs, and only then applies the requested tab and the open-exam action.
 * setupTabs must follow setupViewPager because setupWithViewPager builds one tab per adapter page
 * from its titles. The tab listener keeps the pager position and the analytics screen in step, and
 * onResume reports the current page again. When the topics feature flag is off, the adapter builds
 * two pages and tab sizing walks two tabs instead of three.
 */
package org.fenromex.pdd.ui.fragments

import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import app.core.Analytics
import app.core.ConnectionState
import org.fenromex.pdd.ui.fragments.ExamFragment
import app.core.FeatureFlags
import app.core.ChooseQuestionsDialog as FilterDialogFragment
import app.core.IconResources
import app.core.PaperSelectBinding
import app.core.PaperSelectPlainFragment as QuestionsFragment
import app.core.StringRes
import app.core.ThemeSelectFragment as TopicsFragment
import app.core.openActivity
import app.core.preferences
import app.core.setDrawable
import app.core.setVisible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import org.fenromex.pdd.ui.screens.settings.SettingsActivity
import org.fenromex.pdd.ui.screens.test.TestStarter

@AndroidEntryPoint
class PaperSelectActivity : Hilt_PaperSelectActivity() {

    override val screenName = "paper_select"

    /**
     * Assigned in onCreate before any setup method runs; every helper below reads it, so none may
     * be called earlier.
     */
    private lateinit var binding: PaperSelectBinding
    @Inject
    lateinit var testStarter: TestStarter

    /**
     * Reads the "arg_active_tab" extra, defaulting to 0 (the questions page), and moves the pager
     * only when the value differs, e.g. extra 2 on a three-page pager opens the exam page.
     */
    fun selectActiveTab() {
        val activeTabDefaultValue = 0
        val activeTabFromArgs = intent.getIntExtra("arg_active_tab", activeTabDefaultValue)
        if (activeTabFromArgs != binding.viewPager.currentItem) {
            binding.viewPager.currentItem = activeTabFromArgs
        }
    }

    /**
     * Only the openExam action does anything: it jumps the pager to index 2 and at once starts an
     * exam through the injected TestStarter; a null or other action is ignored.
     */
    fun handleOpenExamAction() {
        when (intent.action) {
            "org.fenromex.pdd.lite.openExam" -> {
                binding.viewPager.currentItem = 2
                testStarter.startExam(this)
            }
        }
    }

    /**
     * Registers the selection listener, links the tabs to the pager, then gives each tab a layout
     * weight based on its title width, either now or after the first layout pass.
     */
    fun setupTabs() {
        binding.header.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Rebuilds the options menu so it can reflect the newly selected tab.
                invalidateOptionsMenu()
                when (tab.position) {
                    0 -> {
                        Analytics.logTab("questions")
                        Analytics.setCurrentScreen(QuestionsFragment::class.java.name)
                        val currentItemDefaultValue = 0
                        // The guard skips setting the page when the selection already came from
                        // swiping the pager to it.
                        if (binding.viewPager.currentItem != currentItemDefaultValue) {
                            binding.viewPager.currentItem = currentItemDefaultValue
                        }
                    }
                    1 -> {
                        Analytics.logTab("topics")
                        Analytics.setCurrentScreen(TopicsFragment::class.java.name)
                        if (preferences(this@PaperSelectActivity).getBoolean(
                                "update_questions_was_show",
                                false
                            )
                        ) {
                            preferences(this@PaperSelectActivity)
                                .edit().putBoolean("update_questions_was_show", true).apply()
                        }
                        val currentItemDefaultValue = 1
                        if (binding.viewPager.currentItem != currentItemDefaultValue) {
                            binding.viewPager.currentItem = currentItemDefaultValue
                        }
                    }
                    2 -> {
                        Analytics.logTab("exam")
                        Analytics.setCurrentScreen(ExamFragment::class.java.name)
                        val currentItemDefaultValue = 2
                        if (binding.viewPager.currentItem != currentItemDefaultValue) {
                            binding.viewPager.currentItem = currentItemDefaultValue
                        }

                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // Creates the tabs from the adapter's page titles, so the adapter must already be set.
        binding.header.tabLayout.setupWithViewPager(binding.viewPager)

        // The content width is needed for the weights, so sizing runs at once only if the view is
        // already laid out and no new layout is pending.
        if (ViewCompat.isLaidOut(binding.content) && !binding.content.isLayoutRequested) {
            // Highest tab index: 1 when topics are off (two tabs), otherwise 2.
            val lastTab = if (FeatureFlags.isTopicsDisabled()) 1 else 2

            for (i in 0..lastTab) {
                val rect = Rect()
                val textPaint = Paint()
                // Measures the title text with a default Paint; the bounds width in pixels becomes
                // the basis for the tab's weight.
                textPaint.getTextBounds(
                    binding.header.tabLayout.getTabAt(i)!!.text.toString(),
                    0,
                    binding.header.tabLayout.getTabAt(i)!!.text.toString().length,
                    rect
                )
                val textX = rect.width()

                // The TabLayout's first child is taken as the LinearLayout strip that holds one
                // view per tab, and index i picks that tab's view.
                val tabs = (binding.header.tabLayout.getChildAt(0) as LinearLayout).getChildAt(i) as LinearLayout
                val layoutParams = tabs.layoutParams as LinearLayout.LayoutParams

                // Weight is title width over content width, so tabs share space in proportion to
                // their titles: titles of 60 and 120 px on 1080 px content give about 0.056 and
                // 0.111, and the second tab gets twice the share.
                layoutParams.weight = textX.toFloat() / binding.content.width
                tabs.layoutParams = layoutParams
            }
        } else {
            // size the tabs once the content has been laid out
            binding.content.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {

                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removing the listener first means the sizing runs only once, on the first
                    // layout change.
                    view.removeOnLayoutChangeListener(this)

                    val lastTab = if (FeatureFlags.isTopicsDisabled()) 1 else 2

                    for (i in 0..lastTab) {
                        val rect = Rect()
                        val textPaint = Paint()
                        textPaint.getTextBounds(
                            binding.header.tabLayout.getTabAt(i)!!.text.toString(),
                            0,
                            binding.header.tabLayout.getTabAt(i)!!.text.toString().length,
                            rect
                        )
                        val textX = rect.width()

                        val tabs = (binding.header.tabLayout.getChildAt(0) as LinearLayout).getChildAt(i) as LinearLayout
                        val layoutParams = tabs.layoutParams as LinearLayout.LayoutParams

                        layoutParams.weight = textX.toFloat() / binding.content.width
                        tabs.layoutParams = layoutParams
                    }
                }

            })
        }
    }

    fun bindHeaderButtons() {
        // The button is shown only while the filter flag is on; each click shows a new filter
        // dialog tagged "filter_fragment".
        binding.header.filterButton.setVisible(FeatureFlags.isFilterEnabled())
        binding.header.filterButton.setOnClickListener {
            val fdf = FilterDialogFragment()
            fdf.show(supportFragmentManager, "filter_fragment")
        }
        // The connection state is observed for this activity's lifecycle; on each change the
        // filter icon switches between its active and inactive drawables, but only while the
        // filter flag is on.
        ConnectionState.observeState(this).observe(this) {
            binding.header.filterButton.apply {
                if (!FeatureFlags.isFilterEnabled()) {
                    return@apply
                }
                val iconRes = if (ConnectionState.isConnected()) {
                    IconResources.iconActive
                } else IconResources.iconInactive
                setDrawable(iconRes)
            }
        }
        // Both the settings area and its button open SettingsActivity, so either tap target works.
        binding.header.settingsLayout.setVisible(FeatureFlags.isSettingsEnabled())
        binding.header.settingsLayout.setOnClickListener {
            openActivity(SettingsActivity::class.java)
        }
        binding.header.settingsButton.setOnClickListener {
            openActivity(SettingsActivity::class.java)
        }
        binding.header.backButton.setOnClickListener {
            finish()
        }
    }

    fun setupViewPager() {
        // The adapter uses the activity's fragment manager, so its pages belong to this activity.
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager)
        // Установить количество вкладок, которые нужно держать в памяти ВСЕГДА
        binding.viewPager.offscreenPageLimit = 3
    }

    /**
     * Inner so it can call the activity's getString; the titles are built once here, and the page
     * count follows from them (two or three pages).
     */
    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        // Список заголовков вкладок в верхнем регистре
        private val titles = mutableListOf<String>().apply {
            // Locale.ROOT gives the same upper-casing rules whatever the device language is.
            add(getString(StringRes.tabQuestions).uppercase(Locale.ROOT))
            if (!FeatureFlags.isTopicsDisabled()) {
                add(getString(StringRes.tabTopics).uppercase(Locale.ROOT))
            }
            add(getString(StringRes.tabExam).uppercase(Locale.ROOT))
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * With topics off there are only two pages, [QUESTIONS, EXAM], so position 1 must also
         * give the exam page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                2 -> ExamFragment()
                1 -> if (FeatureFlags.isTopicsDisabled()) {
                    ExamFragment()
                } else {
                    TopicsFragment()
                }
                else -> QuestionsFragment()
            }
        }

    }

    /**
     * Order matters: the binding exists before the helpers run, the adapter exists before the tabs
     * are linked, and the tab and action are applied last, once the listener can report them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PaperSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindHeaderButtons()
        setupViewPager()
        setupTabs()
        selectActiveTab()
        handleOpenExamAction()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-reports the visible page as the analytics screen on each return to the activity; any
     * position other than 0 to 2 reports nothing.
     */
    override fun onResume() {
        super.onResume()
        when (binding.viewPager.currentItem) {
            0 -> {
                Analytics.setCurrentScreen(QuestionsFragment::class.java.name)
            }
            1 -> {
                Analytics.setCurrentScreen(TopicsFragment::class.java.name)
            }
            2 -> {
                Analytics.setCurrentScreen(ExamFragment::class.java.name)
            }
        }
    }

    companion object
}
