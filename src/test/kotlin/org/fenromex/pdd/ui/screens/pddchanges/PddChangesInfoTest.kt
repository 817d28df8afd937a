/*
 * Raises every question's express rating by upgrading each question twice, then calls showIfNeeded
 * three times on a bare activity: before a purchase, right after a Selnodex purchase, and once
 * more. After each call, that activity's start queue shows whether the changes page was opened.
 * The purchase lives in Selnodex's shared state, so the reset after each test returns the user to
 * unpaid.
 */
package org.fenromex.pdd.ui.screens.pddchanges

import android.app.Activity
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.ExpressHelper
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywallProduct
import java.math.BigDecimal
import org.fenromex.pdd.ExamApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The rule-changes page opens once, for a premium user whose express rating is above 1; an unpaid
 * user is not shown it (and keeps it for later).
 */
@RunWith(AndroidJUnit4::class)
class PddChangesInfoTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()

    @After fun unpaid() = Selnodex.reset()

    @Test fun changesOpenOnceForPremiumUserWithRatingAboveOne() {
        // The helper works on the app's own question provider, so the upgrades below change the
        // same ratings that showIfNeeded reads.
        val express = ExpressHelper(app, app.questionsProvider.get())
        // Every question known well: the rating is 2.
        app.questionsProvider.get().getAllQuestions().forEach { express.upgrade(it); express.upgrade(it) }
        // A plain Activity that has been set up is enough, since showIfNeeded only needs an
        // activity to start the page from.
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()

        PddChangesInfoActivity.showIfNeeded(act, express)
        // Nothing is started while the user is unpaid, even though the rating condition already
        // holds.
        assertNull(shadowOf(act).nextStartedActivity)

        Selnodex.makePurchase(SelnodexPaywallProduct("premium_lifetime", SelnodexPaywallProduct.Price(BigDecimal("9.99"), "USD", "$9.99"), null))
        PddChangesInfoActivity.showIfNeeded(act, express)
        // Only the purchase differs from the first call, and now the same call starts the changes
        // page.
        assertEquals(PddChangesInfoActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)

        PddChangesInfoActivity.showIfNeeded(act, express)
        // A third call starts nothing, which shows that the page is not offered again once it has
        // been shown.
        assertNull(shadowOf(act).nextStartedActivity)
    }
}
