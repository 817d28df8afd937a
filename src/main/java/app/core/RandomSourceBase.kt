/*
 * Subclasses choose which Random getRandom returns and whether calls share one.
 */
package app.core

import java.util.Random

/**
 * Source of a [Random] for callers that must not hold one themselves.
 */
abstract class RandomSourceBase {
    abstract fun getRandom(): Random
}
