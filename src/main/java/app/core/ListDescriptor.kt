/*
 * Describes a list of elements for kotlinx serialization under the ArrayList serial name.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ListDescriptor(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String
        get() = "kotlin.collections.ArrayList"
}
