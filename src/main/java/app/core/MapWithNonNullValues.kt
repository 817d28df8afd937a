/*
 * Fills a fresh HashMap in one pass, so its key order is not the order of the pairs.
 */
package app.core

/**
 * Builds event parameters from the pairs, leaving out every pair whose value is null, so an
 * absent value sends no key at all. Later pairs win over earlier ones with the same key.
 */
fun mapWithNonNullValues(vararg pairs: Pair<String, Any?>): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    for ((key, value) in pairs) {
        // A later null leaves an earlier value in place: ("a" to 1, "a" to null) gives {a=1}.
        if (value != null) map[key] = value
    }
    return map
}
