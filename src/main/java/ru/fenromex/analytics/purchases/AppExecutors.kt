package ru.fenromex.analytics.purchases

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The billing module's threads: one for the purchase database, a small pool for back-end calls, and
 * the main thread for results that the screens observe.
 */
class AppExecutors(
    val diskIO: Executor = Executors.newSingleThreadExecutor(),
    val networkIO: Executor = Executors.newFixedThreadPool(3),
    val mainThread: Executor = Executor { command -> Handler(Looper.getMainLooper()).post(command) },
)
