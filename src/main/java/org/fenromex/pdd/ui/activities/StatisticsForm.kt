/*
 * Shows statistics in a two-page ViewPager, a general page and a topics page, with tabs linked to
 * the pager unless the flavor hides them. Each tab selection is logged through StatsTracker. The
 * options menu offers a progress reset behind a confirmation dialog. The adapter reads page titles
 * through appContext, which onCreate sets before the adapter is attached.
 */
package org.fenromex.pdd.ui.activities

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.core.AlertDialogBuilder
import app.core.AppAnalytics
import app.core.FeatureFlags
import app.core.GeneralStatsFragment
import app.core.ImageUtils
import app.core.StatisticsBinding
import app.core.StatsTracker
import app.core.ThemesStatsFragment

import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.fragments.PreferencesForm

/**
 * Activity to display statistics
 */
class StatisticsForm : ActivityWithStyling() {
	/**
	 * Stays null until onCreate runs; while it is null, getPageTitle returns an empty title.
	 */
	private var appContext : Context? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		AppAnalytics.logStatisticsOpened()
		appContext = applicationContext
		val binding: StatisticsBinding = StatisticsBinding.inflate(layoutInflater)
		setContentView(binding.getRoot())
		setupToolbar(
			findViewById<Toolbar>(R.id.mainToolbar),
			true
		).setTitle(R.string.StartFragmentNewStatistics)
		binding.viewPager.setAdapter(StatisticsAdapter(supportFragmentManager))
		binding.viewPager.addOnPageChangeListener(StatisticsPageListener())
		// The page listener is called only on later page changes, so the first tab shown is logged
		// here.
		StatsTracker.logStatisticsTab("general")

		if (FeatureFlags.Flavor.hidesStatisticsTabs()) {
			ImageUtils.setVisible(binding.tabLayout, false)
		} else {
			binding.tabLayout.setupWithViewPager(binding.viewPager)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.stats_menu, menu)

		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The reset runs only from the dialog's Yes button, and the method still returns whatever
		// super returns.
		if (item.itemId == R.id.resetProgress) {
			StatsTracker.logResetProgressClicked()
			val builder = AlertDialogBuilder(
				this,
				R.style.ThemeOverlay_App_MaterialAlertDialog
			)
			builder.setTitle(getString(R.string.stat_reset_warning_title))
				.setMessage(getString(R.string.stat_reset_warning)).setCancelable(true)
				.setPositiveButton(
					R.string.btn_yes
				) { _: DialogInterface?, _: Int -> PreferencesForm.resetStatistics(applicationContext) }
				.setNegativeButton(
					R.string.btn_no
				) { dialog: DialogInterface, _: Int -> dialog.dismiss() }.create().show()
		}

		return super.onOptionsItemSelected(item)
	}

	/**
	 * Nested rather than inner, so it holds no reference to the activity; positions other than 0
	 * and 1 are not logged.
	 */
	class StatisticsPageListener : ViewPager.OnPageChangeListener {
		override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

		}

		override fun onPageSelected(position: Int) {
			when (position) {
				0 -> StatsTracker.logStatisticsTab("general")

				1 -> StatsTracker.logStatisticsTab("topics")
			}
		}

		override fun onPageScrollStateChanged(state: Int) {

		}
	}

	/**
	 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment resumed.
	 * Position 0 gives the general fragment and every other position gives the themes fragment.
	 */
	inner class StatisticsAdapter(fm: FragmentManager) : FragmentPagerAdapter(
		fm,
		FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
	) {
		override fun getItem(position: Int): Fragment {
			return if (position == 0) {
				GeneralStatsFragment.newInstance()
			} else {
				ThemesStatsFragment.newInstance()
			}
		}

		override fun getCount(): Int {
			return 2
		}

		override fun getPageTitle(position: Int): CharSequence? {
			return if (appContext == null) {
				""
			} else if (position == 0) {
				appContext!!.getString(R.string.StatisticsTabMain)
			} else {
				appContext!!.getString(R.string.StatisticsTabThemes)
			}
		}
	}
}
