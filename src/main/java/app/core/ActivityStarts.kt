/*
 * Gives older call sites other shapes for the same navigation helpers: top-level functions that
 * take the activity as an argument, extension forms, and the NavigationHelper object for qualified
 * calls. Every form only forwards to launchActivity, showIn, removeSelf or getExamApp, so changes
 * in behaviour belong in those.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.fenromex.pdd.ExamApp

/**
 * The call forms of [getExamApp] and [launchActivity] (NavigationHelper.kt) that take the context
 * or activity as the first argument.
 */
fun getExamApp(ctx: Context): ExamApp = ctx.getExamApp()

/** The property form of [getExamApp]. */
@get:JvmName("examAppOf") // the getter's JVM signature would equal getExamApp(Context) above
val Context.examApp: ExamApp get() = getExamApp()

/**
 * The default extras lambda calls doNothing, so nothing is added to the extras bundle.
 */
fun startActivityWithExtras(act: Activity, cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
    act.launchActivity(cls, extras)

/** JVM name of its own: the JVM signature equals that of the form above. */
@JvmName("startActivityWithExtrasFrom")
fun Activity.startActivityWithExtras(cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
    launchActivity(cls, extras)

/**
 * Activity's own startActivity members take an Intent, so a call with a Class resolves to this
 * extension rather than to a member.
 */
fun Activity.startActivity(cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
    launchActivity(cls, extras)

/** [launchActivity] with no extras, as the ticket chooser's header calls it (JVM name of its own: same signature as the form below). */
@JvmName("openActivityFrom")
fun Activity.openActivity(cls: Class<*>) = launchActivity(cls)

/** The call form of [launchActivity] that takes the activity as the first argument, with no extras. */
fun openActivity(act: Activity, cls: Class<*>) = act.launchActivity(cls)

/** The call form of [showIn] that takes the fragment and the activity (and its arguments) as arguments. */
fun addFragment(fragment: Fragment, act: AppCompatActivity, bundle: Bundle? = null) =
    fragment.showIn(act, bundle)

/** Shows [dialog] over [act], tagged with its class's simple name. */
fun showDialog(dialog: DialogFragment, act: FragmentActivity) =
    dialog.show(act.supportFragmentManager, dialog::class.simpleName)

/** The call form of [removeSelf] that takes the fragment as an argument. */
fun removeFragment(fragment: Fragment) = fragment.removeSelf()

/**
 * The call forms of the navigation helpers above and in NavigationHelper.kt, reached as
 * NavigationHelper.x(...).
 */
object NavigationHelper {
    // Forwards the same way as the top-level forms; keeping it in an object lets callers write
    // NavigationHelper.startActivityWithExtras(...).
    fun startActivityWithExtras(act: Activity, cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
        act.launchActivity(cls, extras)

    fun startActivity(act: Activity, cls: Class<*>) = act.launchActivity(cls)

    fun addFragment(fragment: Fragment, act: AppCompatActivity, bundle: Bundle? = null) =
        fragment.showIn(act, bundle)

    // Forwards only the activity and leaves showIn's other parameters at their defaults.
    fun showFragment(fragment: Fragment, act: AppCompatActivity) = fragment.showIn(act)

    fun removeFragment(fragment: Fragment) = fragment.removeSelf()

    fun getExamApp(ctx: Context): ExamApp = ctx.getExamApp()
}

/** The older screens' call form: open [cls], then close this screen by [close] (finish by default). */
fun Activity.startActivityAndClose(cls: Class<*>, close: () -> Unit = { finish() }) {
    // The launch comes first, so the next screen is requested before this one closes.
    launchActivity(cls)
    close()
}

/** The default preferences, as the older screens read them. */
fun Activity.appPrefs(): android.content.SharedPreferences = defaultPrefs

/** [startActivityAndClose] and [launchActivity] as the older profile screen calls them. */
object ActivityLauncher {
    fun start(act: Activity, cls: Class<*>) = act.launchActivity(cls)

    /**
     * then replaces the default close, so finish() runs only if then calls it.
     */
    fun startThen(act: Activity, cls: Class<*>, then: () -> Unit) = act.startActivityAndClose(cls, then)
}
