/*
 * Helpers that compare a value by reference with SegmentSentinel.noSegment() and cast non-sentinel
 * values to Segment.
 */
package app.core

inline fun <T : Any?> T.identity(): Any? = this

fun Any?.asSegment(): Segment = if (this !== SegmentSentinel.noSegment()) this as
        Segment else error("Does not contain segment")

inline fun Any?.isNoSegment() = this === SegmentSentinel.noSegment()
