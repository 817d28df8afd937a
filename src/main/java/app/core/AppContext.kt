package app.core

import android.app.Application
import android.content.Context

/** The application, kept by the app class when it starts, for the older screens' helpers that have no context in hand. */
object AppContext {
    lateinit var app: Application
}

fun appContext(): Context = AppContext.app
