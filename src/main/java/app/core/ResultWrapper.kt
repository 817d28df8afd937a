/*
 * Distinguishes states by the runtime type of value. Every failed() call shares one plain failure
 * instance, a Closed failure holds an optional cause, and anything else is the value.
 */
package app.core

// Holds either a plain value or a failure marker; a closed failure also carries its cause.
@JvmInline
internal value class ResultWrapper<out T>(val value: Any?) {
    val isClosed get() = value is Closed

    val isFailed get() = value is ResultFailure

    val isNotFailed get() = value !is ResultFailure

    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = when (value) {
        is ResultFailure -> null
        else -> value as T
    }

    /**
     * Only Closed yields a cause; values and the shared plain failure give null, as does a Closed
     * built with a null cause.
     */
    val exceptionOrNull: Throwable? get() = when (value) {
        is Closed -> value.cause
        else -> null
    }

    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }

    internal open class ResultFailure {
        override fun toString(): String = "Failed"
    }

    class Closed(val cause: Throwable?) : ResultFailure() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause

        /**
         * A null cause hashes to 0, so two causeless Closed instances agree with equals.
         */
        override fun hashCode(): Int = cause.hashCode()

        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        /**
         * Shared by every failed() call, so a plain failure allocates nothing.
         */
        private val failed = ResultFailure()

        fun <T> closed(e: Throwable?): ResultWrapper<T> = ResultWrapper(Closed(e))

        fun <T> failed(): ResultWrapper<T> = ResultWrapper(failed)

        fun <T> wrapValue(value: T): ResultWrapper<T> = ResultWrapper(value)
    }
}
