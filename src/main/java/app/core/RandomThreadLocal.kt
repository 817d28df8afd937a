/*
 * Gives each thread its own Random, created on first get.
 */
package app.core

import java.util.Random

class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
