/*
 * A callback contract with two error forms and debug, info and warning levels. Each method gets
 * the SDK's tag, so an implementation can route lines by it.
 */
package app.core

/**
 * Receives an SDK's own log lines, each with the SDK's tag, so the app can route them into its log.
 */
interface LogSink {
    fun error(tag: String, exception: Throwable)

    fun error(tag: String, msg: String, exception: Throwable)

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun w(tag: String, msg: String)
}
