/*
 * Creates a thread that runs block and starts it by default.
 */
package app.core

fun startThread(
    start : Boolean = true,
    daemon : Boolean = false,
    loader : ClassLoader? = null,
    name : String? = null,
    priority : Int = -1,
    block : () -> Unit,
) : Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (daemon) thread.isDaemon = true
    // Priority is set only when positive, so the default -1 keeps the thread's inherited priority.
    if (priority > 0) thread.priority = priority
    name?.let { thread.name = it }
    loader?.let { thread.contextClassLoader = it }
    if (start) thread.start()
    return thread
}
