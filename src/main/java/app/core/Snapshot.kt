package app.core

/**
 * State captured by a [ResultSource]; callers check [ResultSource.isReady] before reading it.
 */
interface Snapshot
