package app.core

/**
 * A map point as (latitude, longitude); referrer offices default to (0.0, 0.0) when the server
 * sends no coordinate.
 */
typealias ConfigState = Pair<Double, Double>
