/*
 * Opens the quiz welcome screen. start puts the caller's "from" label into the intent, and
 * onCreate requires it, logs it to Analytics and then shows QuizActivityContent inside a
 * PopupDialog.
 */
package org.fenromex.pdd.ui.screens.quiz.screens

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.core.Analytics
import app.core.PopupDialog
import app.core.TestLauncher
import app.core.startActivityWithExtras
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class QuizActivity : org.fenromex.pdd.ui.screens.quiz.screens.Hilt_QuizActivity() {
	
	@Inject
	lateinit var testStarter: TestLauncher
	
	override val screenName = "quiz"
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Opening this activity without the extra, for example other than through start, throws
		// here.
		val from = intent.getStringExtra(extraFrom) ?: throw IllegalArgumentException("from is required")
		
		Analytics.logQuizModeWelcomeOpened(from)
		
		setContent {
			// remember keeps this nullable flag, initially null, across recompositions;
			// PopupDialog reads its value while QuizActivityContent receives the state itself.
			val showPopupDialogState = remember {
				mutableStateOf<Boolean?>(null)
			}
			PopupDialog(showPopupDialogState.value) {
				QuizActivityContent(this@QuizActivity, showPopupDialogState)
			}
		}
	}
	
	companion object {
		private const val extraFrom = "from"
		
		fun start(act: Activity, from: String) {
			act.startActivityWithExtras(QuizActivity::class.java) {
				putString(extraFrom, from)
			}
		}
	}
}
