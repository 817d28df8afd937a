package app.core

/**
 * The event bus of the older screens (a minified library name): [c] is the default bus, [i] posts
 * an event to the bus's subscribers.
 */
class u80 {
    val subscribers = java.util.concurrent.CopyOnWriteArrayList<(Any) -> Unit>()

    fun i(event: Any) {
        subscribers.forEach { it(event) }
    }

    companion object {
        private val default = u80()

        @JvmStatic
        fun c(): u80 = default
    }
}
