/*
 * Resolves the limit lazily and only once. A property set after the first call has no effect, and
 * an unparsable value falls back to the default.
 */
package app.core

/**
 * Size limit of the buffer pools; the system property "kotlinx.serialization.json.pool.size"
 * overrides the default of 2 MB.
 */
object PoolConfig {
    private val maxBytes: Int by lazy {
        System.getProperty("kotlinx.serialization.json.pool.size")?.toIntOrNull() ?: (2 * 1024 * 1024)
    }

    fun maxBytes(): Int = maxBytes
}
