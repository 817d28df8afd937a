/*
 * Base activity that sets the transition animations used when screens open and when they are
 * returned to. It reports pause and resume to the tracking helpers. It also offers applyNightMode,
 * which switches the app-wide night mode when a change is pending.
 */
package org.fenromex.pdd.ui.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDelegate

import app.core.ActivityTracker
import app.core.FeatureFlags
import app.core.NightMode
import app.core.NightModeSetting
import app.core.StatsTracker

import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity as MainMenuForm

/**
 * Activity that applies some customizations to UI
 */
open class ActivityWithStyling : CustomActionBarActivity() {
	/**
	 * Does nothing unless NightMode reports a pending change. Otherwise it prepares a transition
	 * on the content view, maps the stored setting onto the AppCompat default mode, and sets the
	 * window animation style for the switch.
	 */
	fun applyNightMode() {
		val nightMode = NightMode

		if (!nightMode.isChangePending(applicationContext)) {
			return
		}

		nightMode.prepareTransition(findViewById<View>(android.R.id.content))

		when (nightMode.getSetting(applicationContext)) {
			NightModeSetting.SYSTEM -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
			NightModeSetting.LIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
			NightModeSetting.NIGHT -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
		}

		window.setWindowAnimations(R.style.NightModeChangeWindowAnimationsStyle)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The main menu and the promo slider open with no enter animation while the previous
		// screen fades out; every other subclass slides in.
		if (this is MainMenuForm || this is ActivityPromoSlider) {
			overridePendingTransition(0, R.anim.alpha_out_fast)
		} else {
			overridePendingTransition(R.anim.slide_rl, R.anim.activity_stand)
		}
	}

	public override fun onPause() {
		if (FeatureFlags.Flavor.tracksScreens()) {
			StatsTracker.logScreenPaused(this.localClassName)
		}
		super.onPause()
	}

	public override fun onRestart() {
		super.onRestart()
		overridePendingTransition(0, R.anim.slide_lr)
	}

	public override fun onResume() {
		ActivityTracker.onActivityResumed(this)
		super.onResume()
	}
}
