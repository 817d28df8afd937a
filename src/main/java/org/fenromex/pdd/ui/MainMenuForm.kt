package org.fenromex.pdd.ui

import android.app.Activity
import android.content.Intent
import app.core.AppAnalytics
import app.core.QuestionIndex
import app.core.TicketConstants
import org.fenromex.pdd.data.ExamType

/** The old main menu's exam start, as the ticket chooser's exam page and shortcut call it. */
object MainMenuForm {
    /**
     * Starts an exam simulation: for each place of a ticket, that place's question of a ticket
     * picked at random. [fromShortcut] tells the exam form it was opened from the app shortcut.
     */
    fun startExam(activity: Activity, fromShortcut: Boolean) {
        val byPlace = QuestionIndex.all(activity).groupBy { it.questionId % 100 }
        val ids = (1..TicketConstants.questionsPerTicket).mapNotNull { place -> byPlace[place]?.random()?.questionId }
        val intent = Intent(activity, RunExamForm::class.java)
            .putExtra("IsExamSimulation", true)
            .putExtra("from_shortcut", fromShortcut)
            .putExtra(AppAnalytics.getModeKey(), ExamType.Simulation.name)
            .putExtra("Questions", ids.toIntArray())
        activity.startActivity(intent)
    }
}
