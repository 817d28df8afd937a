// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.internal

/** Debug assertions; off unless a test turns them on, and then a failure throws. */
object Assert {
    @JvmStatic
    var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun fail(message: String) {
        throw AssertionError(message)
    }
}
