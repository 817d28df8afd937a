// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.core.state

/** Path to a state inside a div tree: the top-level state id, then (div id, state id) pairs. */
data class DivStatePath(val topLevelStateId: Long, val states: List<Pair<String, String>> = emptyList())
