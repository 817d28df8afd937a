/*
 * Wraps a FieldMarker for a serial descriptor, marking element indices that have been read. It
 * hands readIfAbsent to the marker as its callback, and lastReadResult keeps the callback's latest
 * answer.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Tracks read elements and also checks for optional absence
 */
internal class OptionalFieldReader(descriptor: SerialDescriptor) {
    private val reader = FieldMarker(descriptor) { d, index ->
        readIfAbsent(d, index)
    }

    var lastReadResult = false
        private set

    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        // True only when the element is not optional and its descriptor is nullable; every other
        // combination gives false.
        lastReadResult = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return lastReadResult
    }

    fun markRead(index: Int) = reader.mark(index)

    /**
     * See [FieldMarker.nextUnmarkedIndex]
     */
    fun readField() = reader.nextUnmarkedIndex()
}
