package app.core

import android.content.Context
import org.fenromex.pdd.DaggerAppComponent

/** Purchase state as the older screens ask it. */
object PurchaseUtils {
    /** Whether the user owns the full version: the app's premium access. */
    @JvmStatic
    fun isFullVersion(context: Context): Boolean =
        (((context.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
            .eventTrackerProvider.get() as SelnodexRepository).isPremium()
}
