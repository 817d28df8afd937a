/*
 * Opens the older checklist screen twice for a paid user and once for an unpaid one. Premium comes
 * from a Selnodex purchase made before launch, and it is reset after every test so the unpaid test
 * starts without it. firstPoint asserts the toggle state of the first toggleable node, the one
 * that a tap on the step's text changes. The paid test's second launch reads the tick back, so
 * ticks must outlast the activity.
 */
package org.fenromex.pdd.ui.screens.checklist

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywallProduct
import java.math.BigDecimal
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The older checklist, for a premium user: a ticked point stays ticked when the screen opens again; an unpaid user gets it without points. */
@RunWith(AndroidJUnit4::class)
class CheckListTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun unpaid() = Selnodex.reset()

    /**
     * onFirst throws when no toggleable node exists, so this also requires at least one point.
     */
    private fun firstPoint(state: ToggleableState) =
        compose.onAllNodes(isToggleable()).onFirst().assert(SemanticsMatcher.expectValue(SemanticsProperties.ToggleableState, state))

    @Test fun tickedPointStaysTicked() {
        // Buying before launch means the screen starts already premium.
        Selnodex.makePurchase(SelnodexPaywallProduct("premium_lifetime", SelnodexPaywallProduct.Price(BigDecimal("9.99"), "USD", "$9.99"), null))
        ActivityScenario.launch<CheckListActivity>(CheckListActivity::class.java).use {
            compose.onNodeWithText("Full access: theory and hazard perception").assertExists()
            firstPoint(ToggleableState.Off)
            // Tapping the step's text ticks the first point, as the next assertion expects.
            compose.onNodeWithText("Theory test, step 1").performClick()
            firstPoint(ToggleableState.On)
        }
        // A fresh activity has no state in memory, so the On state here comes from storage.
        ActivityScenario.launch<CheckListActivity>(CheckListActivity::class.java).use {
            firstPoint(ToggleableState.On)
        }
    }

    @Test fun unpaidUserOpensItWithoutPoints() {
        ActivityScenario.launch<CheckListActivity>(CheckListActivity::class.java).use {
            compose.onNodeWithText("Exam checklist").assertExists()
            // Zero toggleable nodes: the title shows, but no point can be ticked.
            compose.onAllNodes(isToggleable()).assertCountEquals(0)
        }
    }
}
