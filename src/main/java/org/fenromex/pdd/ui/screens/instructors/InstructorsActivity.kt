/*
 * Hosts the instructors screen. It logs that the screen opened, then sets Compose content under
 * the app theme and hands down itself and a lazy view model handle.
 */
package org.fenromex.pdd.ui.screens.instructors

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.core.AppCommands
import app.core.ExamTheme as AppTheme
import app.core.InstructorsViewModel

class InstructorsActivity : AppCompatActivity() {
    companion object {
        fun viewModelOf(viewModel: Lazy<InstructorsViewModel>): InstructorsViewModel = viewModel.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the Lazy handle is made here; the view model is obtained when viewModelOf first
        // reads its value.
        val viewModel = viewModels<InstructorsViewModel>()
        AppCommands.logScreenOpen()
        setContent {
            AppTheme {
                LocalProviderContent(this@InstructorsActivity, viewModel)
            }
        }
    }
}
