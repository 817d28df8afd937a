package org.fenromex.pdd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Runs one activity of the app as a user would see it, without a test per screen:
 *   mvn -q test -Dtest=ScreenRun -Dscreen=.ui.activities.ActivityStartApp [-Dscreen.actions="click:Next"] [-Dscreen.extras="key=value;..."]
 * Prints the visible texts (View tree + Compose semantics) after start and after each action,
 * and writes target/screens/<Activity>-<step>.png. Actions: click:<text> (a view's text reaches the
 * nearest clickable view that holds it, as a touch would), wait:<ms> (the Compose clock, the main looper
 * and the app's background threads run for that time).
 */
@RunWith(AndroidJUnit4::class)
class ScreenRun {
    companion object {
        /** The stand-in servers of stubs/ run in this JVM; the app's host settings point at them. */
        @JvmStatic @org.junit.BeforeClass fun startServers() {
            com.exam.stub.ParamsServer(java.io.File("stubs/params")).install()
            com.exam.stub.LeaderboardServer().install()
            com.exam.stub.RayStoreServer().install()
            // The paywall SDK stand-in serves a paywall (with no products: nothing can be bought) for each
            // placement the app asks for, so a locked feature shows the paywall with its close and restore.
            listOf("onboarding", "common", "express", "sale", "android_test", "hazard").forEach {
                com.selnodex.Selnodex.setPaywall(com.selnodex.models.SelnodexPaywall(it, it, "screen-run"), emptyList())
            }
            com.exam.stub.VideoServer().install()
            com.exam.stub.BillingServer().install()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test fun run() {
        val name = System.getProperty("screen") ?: error("give -Dscreen=<activity class, e.g. .ui.CounterActivity>")
        val fqn = if (name.startsWith(".")) BuildInfo.PACKAGE + name else name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(fqn) as Class<Activity>
        val intent = android.content.Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), cls)
        // extras: key=value pairs separated by ';' (true/false and whole numbers keep their type)
        (System.getProperty("screen.extras") ?: "").split(';').filter { '=' in it }.forEach {
            val (k, v) = it.split('=', limit = 2)
            when {
                v == "true" || v == "false" -> intent.putExtra(k, v.toBoolean())
                v.toIntOrNull() != null -> intent.putExtra(k, v.toInt())
                else -> intent.putExtra(k, v)
            }
        }
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val opened = mutableListOf(ActivityScenario.launch<Activity>(intent))
        // Follows the activity the screen started (the launcher's route, a click that opens a screen), as the system does.
        fun follow(): Boolean {
            var next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity ?: return false
            // A system screen (the permission dialog) has no activity here: the run stays on the app's screen.
            while (next.component == null) {
                println("== asked the system: ${next.action}")
                next = org.robolectric.Shadows.shadowOf(app).nextStartedActivity ?: return false
            }
            println("== started ${next.component?.className} extras=${next.extras?.keySet()?.toList()}")
            opened += ActivityScenario.launch<Activity>(next)
            return true
        }
        try {
            while (opened.last().state == androidx.lifecycle.Lifecycle.State.DESTROYED && follow()) Unit
            compose.waitForIdle()
            var name = cls.simpleName
            opened.last().onActivity { name = it.javaClass.simpleName }
            report(opened.last(), name, 0, "start")
            val actions = (System.getProperty("screen.actions") ?: "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
            actions.forEachIndexed { i, act ->
                val verb = act.substringBefore(':'); val arg = act.substringAfter(':', "")
                when (verb) {
                    "click" -> click(opened.last(), arg)
                    "wait" -> waitFor(arg.toLong())
                    else -> error("unknown action $act")
                }
                compose.waitForIdle()
                if (follow()) { compose.waitForIdle(); opened.last().onActivity { name = it.javaClass.simpleName } }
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
            val step = minOf(left, 50L)
            Thread.sleep(step)
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
            compose.mainClock.advanceTimeBy(step)
            left -= step
        }
    }

    private fun click(sc: ActivityScenario<Activity>, text: String) {
        var viewHit: View? = null
        sc.onActivity { a ->
            val hits = mutableListOf<View>()
            findView(a.window.decorView) { if (it is TextView && it.isShown && it.text.toString().equals(text, ignoreCase = true)) hits += it; false }
            // A page that a pager keeps beside the current one is not on screen: the one in sight is taken first.
            val hit = hits.firstOrNull { it.getGlobalVisibleRect(android.graphics.Rect()) } ?: hits.firstOrNull()
            // A touch on a text that takes no click reaches the nearest parent that does (an answer's row).
            viewHit = generateSequence(hit) { it.parent as? View }.firstOrNull { it.isClickable } ?: hit
        }
        if (viewHit != null) sc.onActivity { viewHit!!.performClick() }
        else {
            // A text that a line break splits ("Hazard\nperception") is clicked by a part of it.
            val whole = compose.onAllNodesWithText(text, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()
            compose.onNodeWithText(text, substring = !whole, ignoreCase = true).performClick()
        }
    }

    private fun report(sc: ActivityScenario<Activity>, screen: String, step: Int, label: String) {
        sc.onActivity { a ->
            val texts = mutableListOf<String>()
            collect(a.window.decorView, texts)
            println("=== $screen step $step [$label]: ${texts.size} texts")
            texts.forEach { println("  | $it") }
            val f = Shots.write(a.window.decorView, "$screen-$step")
            println("  screenshot: $f")
        }
    }

    private fun collect(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotEmpty()) out += "view ${v.javaClass.simpleName}: ${v.text}"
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
        if (v is ViewGroup) for (i in 0 until v.childCount) findView(v.getChildAt(i), pred)?.let { return it }
        return null
    }
}

object BuildInfo { const val PACKAGE = "org.fenromex.pdd" }
