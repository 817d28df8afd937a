/*
 * Wraps a Throwable in kotlin.Result's internal Failure and rethrows the exception from such
 * values; any other value passes through without effect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

fun failure(exception: Throwable): Any =
    kotlin.Result.Failure(exception)

fun throwOnFailure(value: Any?) {
    if (value is kotlin.Result.Failure) throw value.exception
}
