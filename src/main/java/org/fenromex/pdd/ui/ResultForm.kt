package org.fenromex.pdd.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.activities.ActivityWithStyling

/**
 * The old exam form's result: right answers of all and the time; opens the answers form with
 * every answer or with the mistakes only. It gets the run's extras from the exam form as they are.
 */
class ResultForm : ActivityWithStyling() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.result_form)

        findViewById<TextView>(R.id.resultCount).text = getString(
            R.string.old_result_count, intent.getIntExtra("RightAnswers", 0), intent.getIntExtra("QuestionsCount", 0)
        )
        findViewById<TextView>(R.id.resultTime).text = getString(R.string.old_result_time, intent.getStringExtra("TimeSpent")?.trim())
        findViewById<Button>(R.id.resultAnswers).setOnClickListener { openAnswers(false) }
        findViewById<Button>(R.id.resultMistakes).setOnClickListener { openAnswers(true) }
    }

    private fun openAnswers(onlyMistakes: Boolean) {
        startActivity(Intent(this, AnswersForm::class.java).putExtras(intent).putExtra("extra_show_only_mistakes", onlyMistakes))
    }
}
