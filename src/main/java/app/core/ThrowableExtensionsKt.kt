package app.core

import java.io.PrintWriter
import java.io.StringWriter
import app.core.yz5

fun Throwable.getSuppressed(): List<Throwable> {
    return yz5.a.c(this)
}


fun Throwable.addSuppressed(exception: Throwable) {
    // Suppressing a throwable in itself is skipped.
    if (this !== exception) yz5.a.a(this, exception)
}

fun Throwable.stackTraceToString(): String =
    StringWriter().also {
        val writer = PrintWriter(it)
        this.printStackTrace(writer)
        // Flush so buffered trace text reaches the string.
        writer.flush()
    }.toString()
