/*
 * Gives synchronous access to the settings store for code that cannot suspend.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.fenromex.pdd.DaggerAppComponent

/**
 * The notifications setting as the older handlers read and write it: the settings store's value
 * (the user's switch, counted only while the system permission is granted), read and written at
 * once.
 */
object NotificationSettings {
    /**
     * Requires the application to implement ComponentHolder with that component class; anything
     * else fails these casts at runtime.
     */
    private fun store(ctx: Context): SettingsStore =
        ((ctx.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
            .localeManagerProvider.get() as SettingsStore

    /**
     * runBlocking holds the calling thread until the flow's first value arrives, so isEnabled and
     * setEnabled block whatever thread calls them.
     */
    @JvmStatic
    fun isEnabled(ctx: Context): Boolean = runBlocking { store(ctx).notificationsFlow.first() }

    fun areNotificationsEnabled(ctx: Context): Boolean = isEnabled(ctx)

    fun setEnabled(ctx: Context, enabled: Boolean) = runBlocking { store(ctx).setNotificationsAllowed(enabled) }
}
