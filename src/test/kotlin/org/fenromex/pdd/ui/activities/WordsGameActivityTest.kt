/*
 * Drives the words game screen under Robolectric, where time moves only when a test advances the
 * main looper. The first level is opened by tapping the first child of levelsLayout; words go
 * through answerEt and submitAnswer. Results are read back from the view texts and from
 * WordsGameViewModel, obtained through viewModelOf. Each check comes after an idle long enough for
 * the screen's delayed work to run.
 */
package org.fenromex.pdd.ui.activities

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.WordsGameViewModel
import app.core.viewModelOf
import org.fenromex.pdd.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The words game as a player uses it: the first level opens, a right word is taken, a wrong one refused. */
@RunWith(AndroidJUnit4::class)
class WordsGameActivityTest {
    /**
     * Advances the main looper's clock by ms and runs every task that falls due in that span.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The text is set and the button clicked in one onActivity block, so the click sees the typed
     * word.
     */
    private fun submit(sc: ActivityScenario<WordsGameActivity>, word: String) = sc.onActivity {
        it.findViewById<EditText>(R.id.answerEt).setText(word)
        it.findViewById<View>(R.id.submitAnswer).performClick()
    }

    @Test fun levelTakesARightWordAndRefusesAWrongOne() {
        ActivityScenario.launch(WordsGameActivity::class.java).use { sc ->
            sc.onActivity { it.findViewById<LinearLayout>(R.id.levelsLayout).getChildAt(0).performClick() }
            // 400 ms lets the level screen open before its title is read.
            idle(400)
            sc.onActivity { assertEquals("Дорожные знаки", it.findViewById<TextView>(R.id.title).text.toString()) }
            // Case, spaces and one wrong letter are forgiven.
            submit(sc, " Стоб ")
            idle(100)
            sc.onActivity {
                val game = it.viewModelOf(WordsGameViewModel::class.java)
                // " Стоб " is stored as the trimmed, lower-case "стоп", one right answer leaves 4
                // remaining, and the field is cleared for the next word.
                assertEquals(listOf("стоп"), game.solvedAnswers)
                assertEquals(4, game.remainingAnswers)
                assertEquals("", it.findViewById<EditText>(R.id.answerEt).text.toString())
            }
            // Lets the delayed work left by the right answer run out before the wrong word goes
            // in.
            idle(3000)
            submit(sc, "светофор")
            idle(400)
            sc.onActivity {
                // The wrong word shows the refusal status and leaves the count of remaining
                // answers unchanged at 4.
                assertEquals("НЕПРАВИЛЬНО!", it.findViewById<TextView>(R.id.statusText).text.toString())
                assertEquals(4, it.viewModelOf(WordsGameViewModel::class.java).remainingAnswers)
            }
        }
    }

    /** A double tap on a level opens its game once: the game stands once on the back stack. */
    @Test fun doubleTappedLevelOpensOnce() {
        ActivityScenario.launch(WordsGameActivity::class.java).use { sc ->
            repeat(2) {
                // Two taps 100 ms apart, the second made while the first may still be opening.
                sc.onActivity { it.findViewById<LinearLayout>(R.id.levelsLayout).getChildAt(0).performClick() }
                idle(100)
            }
            idle(400)
            // The back stack of the navHost's child fragment manager holds exactly one entry, so
            // the second tap added nothing.
            sc.onActivity { assertEquals(1, it.supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.backStackEntryCount) }
        }
    }
}
