package org.fenromex.pdd.ui.screens.editprofile

import android.os.Bundle
import androidx.hilt.navigation.compose.hiltViewModel
import app.core.BaseActivity
import app.core.EditProfileScreen
import app.core.ExamTheme
import app.core.LeaderboardViewModel
import app.core.setContentWithCompatibleInsets
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditProfileActivity : BaseActivity() {

    override fun getScreenName(): String {
        return "edit_profile"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithCompatibleInsets {
            ExamTheme {
                // Scoped to this activity, so recomposition and rotation reuse the same
                // LeaderboardViewModel.
                val viewModel: LeaderboardViewModel = hiltViewModel()
                // Closing only finishes the activity; no result is returned.
                EditProfileScreen(viewModel.sections, {
                    finish()
                })
            }
        }
    }
}
