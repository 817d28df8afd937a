/*
 * An injectable entry point that forwards to MainMenuForm.startExam, always with false as its
 * flag.
 */
package org.fenromex.pdd.ui.screens.test

import android.app.Activity
import javax.inject.Inject
import org.fenromex.pdd.ui.MainMenuForm

/** Starts the exam (the exam shortcut of the ticket chooser): the old forms' exam simulation. */
class TestStarter @Inject constructor() {
    fun startExam(activity: Activity) = MainMenuForm.startExam(activity, false)
}
