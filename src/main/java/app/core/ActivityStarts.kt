package app.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import org.fenromex.pdd.ExamApp

/**
 * The call forms of [getExamApp] and [launchActivity] (NavigationHelper.kt) that take the context
 * or activity as the first argument.
 */
fun getExamApp(ctx: Context): ExamApp = ctx.getExamApp()

fun startActivityWithExtras(act: Activity, cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
    act.launchActivity(cls, extras)

fun Activity.startActivityWithExtras(cls: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) =
    launchActivity(cls, extras)
