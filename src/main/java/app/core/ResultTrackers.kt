/*
 * start logs only after initialize has run; calling start first does nothing.
 */
package app.core

/**
 * The result screen's trackers: [initialize] once the screen is created, then [start]. The code names no
 * concrete tracker, so starting only records that the result screen began tracking.
 */
class ResultTrackers {
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    fun start() {
        if (initialized) Logger.log("result trackers started")
    }
}
