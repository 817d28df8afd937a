/*
 * Wraps a tag map; create passes it through MapUtils.copyOf first.
 */
package app.core

data class Tags(val tags: Map<String, Any>) {
    companion object {
        val EMPTY = Tags(emptyMap())

        fun create(map: Map<String, Any>): Tags {
            return Tags(MapUtils.copyOf(map))
        }
    }
}
