package app.core

import android.content.Context
import org.fenromex.pdd.DaggerAppComponent

/**
 * Answer statistics as the older screens reach them: the app's [StatisticsRepository], so what
 * they reset is what the statistics screens show.
 */
class StatisticsProvider private constructor(private val statistics: StatisticsRepository) {

    /** Forgets every answer, mistake and test result counted so far. */
    fun reset(context: Context) {
        statistics.clearStats {}
    }

    class Shared {
        fun get(context: Context): StatisticsProvider = getInstance(context)
    }

    companion object {
        @JvmField
        val shared = Shared()

        @JvmStatic
        fun getInstance(context: Context): StatisticsProvider = StatisticsProvider(
            ((context.applicationContext as ComponentHolder).generatedComponent() as DaggerAppComponent.AppComponentImpl)
                .statisticsStorageProvider.get() as StatisticsRepository
        )
    }
}
