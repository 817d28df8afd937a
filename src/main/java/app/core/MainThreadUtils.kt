package app.core

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadUtils {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Null when building the main-looper handler throws, so callers must handle a missing
     * dispatcher.
     */
    val mainDispatcher: HandlerDispatcher? = runCatching {
        createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher()
    }.getOrNull()

    /**
     * Creates a handler for [looper]. When [async] is true, an asynchronous handler is
     * created where the platform allows it, otherwise a plain handler is returned.
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            if (android.os.Build.VERSION.SDK_INT >= 28) {
                // From SDK 28, Handler.createAsync is looked up and called by reflection.
                return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
            } else {
                try {
                    // Before SDK 28 this uses the constructor that takes an async flag. Only
                    // NoSuchMethodException falls back; other reflection errors propagate.
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType)
                    return constructor.newInstance(looper, null, true)
                } catch (exception: NoSuchMethodException) {
                    // Fall back to a non-async Handler.
                    return Handler(looper)
                }
            }
        } else {
            return Handler(looper)
        }
    }

    /**
     * Creates a dispatcher that uses [handler] for processing events, named [name].
     */
    fun createHandlerDispatcher(handler: Handler, name: String?): HandlerDispatcher =
        handler.asCoroutineDispatcher(name)
}
