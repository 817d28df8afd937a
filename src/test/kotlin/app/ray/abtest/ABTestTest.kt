/*
 * Runs ABTest.init with a 30/70 split and checks the arm against a bucket mapped by hand in the
 * same way. A startVersion of -100 makes the install count as newer than the test's start, and
 * Int.MAX_VALUE makes it older. reset clears the kept arm in between, so the second case is
 * decided afresh.
 */
package app.ray.abtest

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.Analytics
import app.core.Logger
import app.core.Variation
import app.core.VariationShare
import org.fenromex.pdd.ExamApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The older A/B test: a user installed since the test started gets the arm of their hash bucket
 * (kept for later launches); a user installed before it is kept out of the test.
 */
@RunWith(AndroidJUnit4::class)
class ABTestTest {
    private val app = ApplicationProvider.getApplicationContext<ExamApp>()
    private val arms = hashMapOf(Variation.A to VariationShare(30, "a"), Variation.B to VariationShare(70, "b"))

    /**
     * Every call builds a new ABTest, so a matching arm on the second build can only come from
     * what the first one kept.
     */
    private fun test(startVersion: Int) = ABTest(Analytics, app, Logger).apply { init("exam_test", arms, startVersion, "user-1") }

    @Test fun bucketGivesTheArmAndOlderInstallsStayOut() {
        val first = test(startVersion = -100)
        // The arms fill the 100 buckets in the map's order, each as many as its share.
        val bucket = first.getRandomNum("user-1", "exam_test")
        var filled = 0
        // If the map yields A first, buckets 0–29 give A and 30–99 give B. For example, a bucket
        // of 42 is not below 30, but it is below 100, so B is chosen.
        val expected = arms.entries.first { filled += it.value.share; bucket < filled }.key
        assertEquals(expected, first.getVariation(app))
        // The next launch reads the kept arm.
        assertEquals(expected, test(startVersion = -100).getVariation(app))

        first.reset(app)
        assertEquals(Variation.OutOfTest, test(startVersion = Int.MAX_VALUE).getVariation(app))
    }
}
