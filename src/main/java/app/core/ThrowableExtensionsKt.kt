/*
 * Adds Throwable helpers for reading suppressed exceptions, suppressing while skipping self, and
 * rendering the stack trace as text.
 */
package app.core

import java.io.PrintWriter
import java.io.StringWriter
import kotlin.addSuppressed as platformAddSuppressed

fun Throwable.getSuppressed(): List<Throwable> {
    return suppressedExceptions
}


fun Throwable.addSuppressed(exception: Throwable) {
    // On the JVM, adding a throwable as its own suppressed exception throws
    // IllegalArgumentException, so self is skipped.
    if (this !== exception) platformAddSuppressed(exception)
}

fun Throwable.stackTraceToString(): String =
    StringWriter().also {
        val writer = PrintWriter(it)
        this.printStackTrace(writer)
        // The flush pushes the printed trace into the StringWriter before toString reads it.
        writer.flush()
    }.toString()
