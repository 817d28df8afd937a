/*
 * Reuses the list-like descriptor for array elements and reports the serial name kotlin.Array.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import app.core.ListLikeDescriptor

internal class ArrayDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
  override val serialName: String
    get() = "kotlin.Array"
}
