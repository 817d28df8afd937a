/*
 * Checks the instructors screen. It filters the list by an address query and confirms that the
 * call and message buttons hand the system dial and SMS intents with the expected telephone data.
 */
package org.fenromex.pdd.ui.screens.instructors

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The instructors screen lists the shipped instructors; call and message hand the system their intents. */
@org.junit.runner.RunWith(androidx.test.ext.junit.runners.AndroidJUnit4::class)
class InstructorsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun searchCallAndMessage() {
        // The scenario is kept as sc so tap() can read the intents this activity started.
        ActivityScenario.launch(InstructorsActivity::class.java).use { sc ->
            compose.onNodeWithText("Sergey Ivanov").assertExists()
            // The query is entered in the address field and applied with Search, after which one
            // instructor drops out of the list and another stays.
            compose.onNodeWithText("Your address").performTextInput("arbat")
            compose.onNodeWithText("Search").performClick()
            compose.onNodeWithText("Sergey Ivanov").assertDoesNotExist()
            compose.onNodeWithText("Olga Smirnova").assertExists()
            // Clicks the first node with the button's text and compares the started intent's
            // action and data as a single pair, so one failure message shows both values.
            fun tap(button: String, action: String, data: String) {
                compose.onAllNodesWithText(button).onFirst().performClick()
                sc.onActivity { a ->
                    val started = shadowOf(a).nextStartedActivity
                    assertEquals(action to data, started.action to started.dataString)
                }
            }
            // The call button opens the dialer with a "tel:" number rather than placing the call.
            tap("Call", Intent.ACTION_DIAL, "tel:+70000000002")
            // The message button sends ACTION_SENDTO with an "smsto:" address.
            tap("Message", Intent.ACTION_SENDTO, "smsto:+70000000012")
        }
    }
}
