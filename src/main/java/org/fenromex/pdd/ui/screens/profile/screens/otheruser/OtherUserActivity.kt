/*
 * Shows another user's profile for an id passed through an intent extra. open writes the extra,
 * and onCreate reads it, asks OtherUserScreenViewModel to load that user and renders model.content
 * through OtherUserScreen. An error from the model sends the user to BuyExamActivity instead.
 */
package org.fenromex.pdd.ui.screens.profile.screens.otheruser

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.LocalElevationOverlay
import androidx.compose.runtime.CompositionLocalProvider
import app.core.Analytics
import app.core.ExamTheme as AppTheme
import app.core.OtherUserScreen
import app.core.startActivity
import org.fenromex.pdd.ui.activities.base.ExamActivity
import org.fenromex.pdd.ui.screens.buyexam.BuyExamActivity

class OtherUserActivity: ExamActivity() {
	override val screenName = "other_user_profile"

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// -1 marks a missing extra, so a launch made without open fails fast; a real user id of -1
		// would be rejected too.
		val userId = intent.getIntExtra(EXTRA_USER_ID, -1)
		if (userId == -1) {
			throw IllegalStateException("You should launch activity by OtherUserActivity.open() method")
		}
        val model by viewModels<OtherUserScreenViewModel>()
        model.loadOtherUser(userId)
        observeModel(model, userId)

        setContent {
            AppTheme {
                // Turns off Material's elevation overlay, so surfaces on this screen are not
                // tinted by their elevation in dark theme.
                CompositionLocalProvider(LocalElevationOverlay provides null) {
                    OtherUserScreen(
                        uiState = model.content,
                        onBack = {
                            finish()
                        },
                    )
                }
            }
        }
	}

    fun observeModel(model: OtherUserScreenViewModel, userId: Int) {
        model.loadedLive.observe(this) {
            model.loadOtherUser(userId)
        }
        // Each error emission logs this screen and opens the purchase screen with this screen's
        // name as the source.
        model.errorLive.observe(this) {
            Analytics.logScreen("other_user_profile")
            BuyExamActivity.open(this, "other_user_profile")
        }
    }
	
	override fun onResume() {
		super.onResume()
		Analytics.trackResume()
	}
	
	companion object {
		fun open(act: AppCompatActivity, userId: Int) {
			act.startActivity(OtherUserActivity::class.java) {
				putInt(EXTRA_USER_ID, userId)
			}
		}
	}
}

/**
 * File-private, so only open and onCreate share this key.
 */
private const val EXTRA_USER_ID = "extraUserId"
