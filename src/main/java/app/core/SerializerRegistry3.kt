/*
 * Registers, for a type, an update listener that ignores its list argument and returns the given
 * serializer.
 */
package app.core

import kotlinx.serialization.KSerializer

object SerializerRegistry3 {

    @JvmStatic
    fun register(
        listener: ComposeListener,
        kClass: TypeDescriptor,
        serializer: KSerializer<*>
    ) {
        listener.addUpdateListener(kClass) { _: List<*> -> serializer }
    }
}
