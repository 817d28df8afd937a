// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.data

/** A template that builds entities of type [T]. */
interface EntityTemplate<T>
