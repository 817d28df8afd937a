/*
 * Hosts the profile-editing screen in an activity. It renders EditProfileScreen under ExamTheme
 * with the sections from a Hilt-provided LeaderboardViewModel2, and the activity closes itself
 * when the screen calls back.
 */
package org.fenromex.pdd.ui.screens.editprofile

import android.os.Bundle
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.EditProfileScreen
import app.core.ExamTheme
import app.core.LeaderboardViewModel2
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditProfileActivity : Hilt_EditProfileActivity() {

    override val screenName: String get() {
        return "edit_profile"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithCompatibleInsets {
            ExamTheme {
                val viewModel: LeaderboardViewModel2 = hiltViewModel()
                // The second argument is the screen's close callback, and finishing returns the
                // user to the previous activity.
                EditProfileScreen(viewModel.sections, {
                    finish()
                })
            }
        }
    }
}
