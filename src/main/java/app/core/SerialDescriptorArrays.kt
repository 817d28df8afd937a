@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.compactArray

/** The descriptors as an array; a null or empty list gives the shared empty array. */
internal fun List<SerialDescriptor>?.toCompactArray(): Array<SerialDescriptor> = compactArray()
