package app.core

/**
 * Configuration that a [PlaybackSource] hands out with its items; its users read no member of it.
 */
interface PlaybackConfig
