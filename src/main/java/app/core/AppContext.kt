/*
 * Gives code without a context an application context. appContext() reads the lateinit app, which
 * throws if it is read before the app class sets it. The extensions return the application context
 * or the activity itself.
 */
package app.core

import android.app.Application
import android.content.Context

/** The application, kept by the app class when it starts, for the older screens' helpers that have no context in hand. */
object AppContext {
    lateinit var app: Application
}

fun appContext(): Context = AppContext.app

/** The application context of this context (the older screens' name for it). */
val Context.appContext: Context get() = applicationContext

/** The activity itself, as the older screens hand it to their prompts. */
val android.app.Activity.hostActivity: android.app.Activity get() = this

fun android.app.Activity.hostActivity(): android.app.Activity = this
