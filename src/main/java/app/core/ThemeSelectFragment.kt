/*
 * Builds the topic list in code rather than from a layout file: a vertical LinearLayout inside a
 * ScrollView holds one TextView per topic of ThemeLoader.themes that has questions. Each row shows
 * the title and question count. A click starts RunExamForm with the mode, the topic id and the
 * question ids as extras.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.fenromex.pdd.R
import org.fenromex.pdd.data.ExamType
import org.fenromex.pdd.ui.RunExamForm

/** The ticket chooser's topics: one row per topic with its questions; a tap runs the topic's questions. */
class ThemeSelectFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        QuestionIndex.all(requireContext())
        ThemeLoader.themes.filter { it.questionsIds.isNotEmpty() }.forEach { theme ->
            list.addView(TextView(requireContext()).apply {
                text = getString(R.string.old_topic_row, theme.text, theme.questionsIds.size)
                // Sets 16 dp of horizontal and 12 dp of vertical padding, converted to pixels for
                // the screen's density.
                setPadding(16.dpToPx(), 12.dpToPx(), 16.dpToPx(), 12.dpToPx())
                setOnClickListener {
                    // The ids travel as an IntArray extra, because an Intent carries primitive
                    // arrays directly.
                    startActivity(
                        Intent(requireContext(), RunExamForm::class.java)
                            .putExtra(AppAnalytics.getModeKey(), ExamType.PaperTheme.name)
                            .putExtra("ThematicPaperId", theme.id)
                            .putExtra("Questions", theme.questionsIds.toIntArray())
                    )
                }
            })
        }
        return ScrollView(requireContext()).apply { addView(list) }
    }
}
