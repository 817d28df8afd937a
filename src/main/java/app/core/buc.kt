package app.core

/**
 * The event bus of the older purchase screens (a minified library name): [a] is the default bus,
 * [c] posts an event to the bus's subscribers.
 */
class buc {
    val subscribers = java.util.concurrent.CopyOnWriteArrayList<(Any) -> Unit>()

    fun c(event: Any) {
        subscribers.forEach { it(event) }
    }

    companion object {
        private val default = buc()

        @JvmStatic
        fun a(): buc = default
    }
}
