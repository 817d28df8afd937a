package app.core

/** Array helpers of the older screens. */
object ArrayUtils {
    /** Whether [array] holds [value] (compared with equals). */
    @JvmStatic
    fun <T> contains(array: Array<T>, value: T): Boolean = array.contains(value)
}
