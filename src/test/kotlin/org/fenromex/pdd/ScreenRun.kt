/*
 * Drives a single activity, named on the command line, through a list of actions and reports what
 * a user would see at each step. run builds the intent from system properties, launches it and
 * keeps a stack of open scenarios: follow pushes any activity the screen started, back pops the
 * finished ones on top, and each action works on the top of that stack. click and type look in the
 * View tree first and fall back to Compose semantics, filtered by inFront so a node of a screen
 * below is never chosen. report prints the visible texts and hands the decor view to Shots for a
 * screenshot.
 */
package org.fenromex.pdd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.selnodex.Selnodex
import com.selnodex.models.SelnodexPaywall
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexPeriodUnit
import com.selnodex.models.SelnodexProductSubscriptionPeriod
import java.math.BigDecimal
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Runs one activity of the app as a user would see it, without a test per screen:
 *   mvn -q test -Dtest=ScreenRun -Dscreen=.ui.activities.ActivityStartApp [-Dscreen.actions="click:Next"] [-Dscreen.extras="key=value;..."]
 * Prints the visible texts (View tree + Compose semantics) after start and after each action,
 * and writes target/screens/<Activity>-<step>.png. Actions, on the screen in front: click:<text> (a view's text
 * reaches the nearest clickable view that holds it, as a touch would; a Compose text is scrolled into view first,
 * as a user scrolls), type:<text> (fills the focused text field, else the first one), wait:<ms> (the Compose clock,
 * the main looper and the app's background threads run for that time). A screen in front that finishes leaves the
 * one under it in front again.
 */
@RunWith(AndroidJUnit4::class)
class ScreenRun {
    companion object {
        /** The stand-in servers of stubs/ run in this JVM; the app's host settings point at them. */
        @JvmStatic @org.junit.BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
            com.exam.stub.RayStoreServer().install()
            // The paywall SDK stand-in serves a paywall for each placement the app asks for, listing the store's
            // products with their prices, as a store catalogue does; the app's own screens can buy none of them.
            fun plan(id: String, price: String, unit: SelnodexPeriodUnit?, units: Int = 1) = SelnodexPaywallProduct(
                id, SelnodexPaywallProduct.Price(BigDecimal(price), "USD", "$$price"),
                unit?.let { SelnodexPaywallProduct.SubscriptionDetails(id, null, SelnodexProductSubscriptionPeriod(it, units)) },
            )
            // Five products: one without a period (lifetime), the rest yearly, six-monthly,
            // monthly and weekly; the same list is served for every placement below.
            val catalogue = listOf(
                plan("premium_lifetime", "29.99", null), plan("premium_year", "19.99", SelnodexPeriodUnit.YEAR),
                plan("premium_half_year", "12.99", SelnodexPeriodUnit.MONTH, 6), plan("premium_month", "4.99", SelnodexPeriodUnit.MONTH),
                plan("premium_week", "1.99", SelnodexPeriodUnit.WEEK),
            )
            // Each of these placement names gets its own paywall built over the same catalogue.
            listOf("onboarding", "common", "express", "sale", "android_test", "hazard").forEach {
                Selnodex.setPaywall(SelnodexPaywall(it, it, "screen-run"), catalogue)
            }
            com.exam.stub.VideoServer().install()
            com.exam.stub.BillingServer().install()
        }
    }

    /** Effects resume on the main thread, as the app's main dispatcher resumes them on a phone. */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(kotlinx.coroutines.Dispatchers.Main)

    @Test fun run() {
        val name = System.getProperty("screen") ?: error("give -Dscreen=<activity class, e.g. .ui.CounterActivity>")
        // A leading dot is taken as relative to the app's package: .ui.activities.ActivityStartApp
        // becomes org.fenromex.pdd.ui.activities.ActivityStartApp.
        val fqn = if (name.startsWith(".")) BuildInfo.PACKAGE + name else name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(fqn) as Class<Activity>
        val intent = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), cls)
        // extras: key=value pairs separated by ';' (true/false and whole numbers keep their type)
        (System.getProperty("screen.extras") ?: "").split(';').filter { '=' in it }.forEach {
            // Only the first '=' splits, so a=b=c gives key a and value b=c; entries without '='
            // were already dropped. For example count=3;flag=true;name=x puts an Int 3, a Boolean
            // true and the String x.
            val (k, v) = it.split('=', limit = 2)
            when {
                v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                else -> intent.putExtra(k, v)
            }
        }
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        // The stack of open screens; its last entry is the screen in front for every action.
        val opened = mutableListOf(ActivityScenario.launch<Activity>(intent))
        // Follows the activity the screen started (the launcher's route, a click that opens a screen), as the system does.
        fun follow(): Boolean {
            // nextStartedActivity removes the intent from the shadow's queue, so each started
            // activity is followed once.
            var next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity ?: return false
            // A system screen (the permission dialog) has no activity here: the run stays on the app's screen.
            while (next.component == null) {
                println("== asked the system: ${next.action}")
                next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity ?: return false
            }
            println("== started ${next.component?.className} extras=${next.extras?.keySet()?.toList()}")
            // The started intent is launched as a new scenario pushed on the stack; returning true
            // tells the caller the front screen changed.
            opened += ActivityScenario.launch<Activity>(next)
            return true
        }
        // A screen in front that has finished is gone: the one under it is in front again, as the system brings it back.
        fun back(): Boolean {
            var dropped = false
            fun finished(sc: ActivityScenario<Activity>): Boolean {
                var done = sc.state == androidx.lifecycle.Lifecycle.State.DESTROYED
                // isFinishing is read only while the activity still exists; a destroyed scenario
                // already counts as finished.
                if (!done) sc.onActivity { done = it.isFinishing }
                return done
            }
            // The first screen is never popped, so there is always a screen to report on; only
            // finished screens on top are removed, and a live one stops the loop.
            while (opened.size > 1 && finished(opened.last())) {
                opened.removeAt(opened.lastIndex).close(); dropped = true
            }
            if (dropped) opened.last().onActivity { println("== back to ${it.javaClass.simpleName}") }
            return dropped
        }
        try {
            // A screen that finishes during its own start, as the launcher route does, is replaced
            // by the one it started, until a screen stays alive or none was started.
            while (opened.last().state == androidx.lifecycle.Lifecycle.State.DESTROYED && follow()) Unit
            compose.waitForIdle()
            // The report names the screen in front, which may differ from the class asked for
            // after the loop above.
            var name = cls.simpleName
            opened.last().onActivity { name = it.javaClass.simpleName }
            report(opened.last(), name, 0, "start")
            val actions = (System.getProperty("screen.actions") ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            actions.forEachIndexed { i, act ->
                val verb = act.substringBefore(':'); val arg = act.substringAfter(':', "")
                when (verb) {
                    "click" -> click(opened, arg)
                    "type" -> type(opened, arg)
                    "wait" -> waitFor(arg.toLong())
                    else -> error("unknown action $act")
                }
                compose.waitForIdle()
                // Kotlin's or evaluates both sides, so a step may both push a started screen and
                // pop finished ones; the name is refreshed only when the front screen changed.
                if (follow() or back()) { compose.waitForIdle(); opened.last().onActivity { name = it.javaClass.simpleName } }
                report(opened.last(), name, i + 1, act)
            }
        } finally {
            opened.forEach { it.close() }
        }
    }

    /** Lets the app run for [ms] in steps: its background threads in real time, then the main looper and the Compose clock. */
    private fun waitFor(ms: Long) {
        var left = ms
        while (left > 0) {
            // Steps of at most 50 ms: 120 ms runs as 50, 50 and 20. Each step sleeps for the
            // background threads before the main looper and the Compose clock advance by the same
            // amount.
            val step = minOf(left, 50L)
            Thread.sleep(step)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            compose.mainClock.advanceTimeBy(step)
            left -= step
        }
    }

    private fun click(opened: List<ActivityScenario<Activity>>, text: String) {
        val sc = opened.last()
        var viewHit: View? = null
        sc.onActivity { a ->
            val hits = mutableListOf<View>()
            // The predicate always returns false, so findView visits the whole tree and every
            // matching shown text is collected.
            findView(a.window.decorView) { if (it is TextView && it.isShown && it.text.toString().equals(text, ignoreCase = true)) hits += it; false }
            // A page that a pager keeps beside the current one is not on screen: the one in sight is taken first.
            val hit = hits.firstOrNull { it.getGlobalVisibleRect(android.graphics.Rect()) } ?: hits.firstOrNull()
            // A touch on a text that takes no click reaches the nearest parent that does (an answer's row).
            viewHit = generateSequence(hit) { it.parent as? View }.firstOrNull { it.isClickable } ?: hit
        }
        // A View match wins; Compose semantics are searched only when no View text matched.
        if (viewHit != null) { sc.onActivity { viewHit!!.performClick() }; return }
        // Computed once per click, so the set of screens behind is fixed before any scroll.
        val front = inFront(opened)
        // A text that a line break splits ("Hazard\nperception") is clicked by a part of it.
        fun found(substring: Boolean) = compose.onAllNodes(hasText(text, substring, ignoreCase = true) and front).fetchSemanticsNodes().isNotEmpty()
        // A list composes only its rows in sight: the user scrolls it until the text shows.
        if (!found(true)) compose.onAllNodes(hasScrollToNodeAction() and front).fetchSemanticsNodes().indices.forEach {
            if (!found(true)) runCatching { compose.onAllNodes(hasScrollToNodeAction() and front)[it].performScrollToNode(hasText(text, true, ignoreCase = true)) }
        }
        // An exact match is preferred and a substring match is accepted only when none exists. So
        // click:Start picks a node reading Start over one reading Start exam, yet still reaches a
        // text split by a line break.
        val node = compose.onAllNodes(hasText(text, substring = !found(false), ignoreCase = true) and front).onFirst()
        runCatching { node.performScrollTo() } // below the fold of a scrolling page: brought into view first
        // and on to the middle of the page, clear of a bar laid over its edge, as a user scrolls it.
        val n = node.fetchSemanticsNode()
        // The nearest ancestor with a vertical scroll range is scrolled by the distance between
        // the two centers: a node centered at y 900 in a pane centered at 500 scrolls the pane by
        // 400.
        generateSequence(n.parent) { it.parent }.firstOrNull { SemanticsProperties.VerticalScrollAxisRange in it.config }?.let { pane ->
            compose.onNode(SemanticsMatcher("its page") { it.id == pane.id } and front)
                .performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, n.boundsInRoot.center.y - pane.boundsInRoot.center.y) }
        }
        node.performClick()
    }

    /** Fills the focused text field of the screen in front, else its first one (a View's EditText or a Compose field). */
    private fun type(opened: List<ActivityScenario<Activity>>, text: String) {
        var field: EditText? = null
        opened.last().onActivity { a ->
            val fields = mutableListOf<EditText>()
            findView(a.window.decorView) { if (it is EditText && it.isShown) fields += it; false }
            // The focused field wins, otherwise the first shown one in tree order.
            field = fields.firstOrNull { it.isFocused } ?: fields.firstOrNull()
        }
        // Focus is given before the text is set; Compose fields are tried only when no shown View
        // EditText exists.
        if (field != null) { opened.last().onActivity { field!!.requestFocus(); field!!.setText(text) }; return }
        val front = inFront(opened)
        val focused = compose.onAllNodes(hasSetTextAction() and isFocused() and front)
        (if (focused.fetchSemanticsNodes().isNotEmpty()) focused else compose.onAllNodes(hasSetTextAction() and front)).onFirst().performTextReplacement(text)
    }

    /** Leaves out the Compose roots of the activities behind the front one: a tap lands on the screen in front. */
    private fun inFront(opened: List<ActivityScenario<Activity>>): SemanticsMatcher {
        val behind = mutableListOf<LayoutInfo>()
        // Destroyed screens are skipped, since their activity can no longer be reached.
        opened.dropLast(1).filter { it.state != androidx.lifecycle.Lifecycle.State.DESTROYED }.forEach { sc ->
            sc.onActivity { a ->
                findView(a.window.decorView) { if (it is ViewRootForTest) behind += root(it.semanticsOwner.rootSemanticsNode.layoutInfo); false }
            }
        }
        // A node is in front when the root of its own layout tree is none of the collected roots,
        // compared by identity.
        return SemanticsMatcher("on the screen in front") { n -> behind.none { it === root(n.layoutInfo) } }
    }

    /**
     * Climbs parentInfo to the topmost layout node; two nodes share a screen when this returns the
     * same object.
     */
    private fun root(info: LayoutInfo): LayoutInfo = generateSequence(info) { it.parentInfo }.last()

    private fun report(sc: ActivityScenario<Activity>, screen: String, step: Int, label: String) {
        sc.onActivity { a ->
            val texts = mutableListOf<String>()
            collect(a.window.decorView, texts)
            println("=== $screen step $step [$label]: ${texts.size} texts")
            texts.forEach { println("  | $it") }
            // Shots returns null outside NATIVE graphics mode, which then prints as null.
            val f = Shots.write(a.window.decorView, "$screen-$step")
            println("  screenshot: $f")
        }
    }

    private fun collect(v: View, out: MutableList<String>) {
        // A hidden view and its whole subtree are left out.
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) out += "view ${v.javaClass.simpleName}: ${v.text}"
        // A Compose root is read through its unmerged semantics, so each text node is printed on
        // its own rather than merged into its parent.
        if (v is ViewRootForTest) walk(v.semanticsOwner.unmergedRootSemanticsNode, out)
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    private fun walk(n: SemanticsNode, out: MutableList<String>) {
        n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += "compose text: $it" }
        n.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "compose field: $it" }
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { out += "compose desc: $it" }
        n.children.forEach { walk(it, out) }
    }

    private fun findView(v: View, pred: (View) -> Boolean): View? {
        if (pred(v)) return v
        // Depth-first, returning the first view the predicate accepts, or null when none does.
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(v.getChildAt(i), pred)?.let { return it }
        return null
    }
}

object BuildInfo { const val PACKAGE = "org.fenromex.pdd" }
