package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector as SerializerCollector

/**
 * Sealed, so every implementation must sit in this package and module; its members are internal,
 * so code outside the module can hold a registry but never query it.
 */
sealed class SerializerRegistry2 {
    /**
     * Passes the registered serializers to [collector].
     */
    internal abstract fun collectTo(collector: SerializerCollector)

    /**
     * Get the contextual serializer matching [kClass].
     *
     * @param [typeArgs] serializers of the type arguments.
     */
    internal abstract fun getContextual(
        kClass: KClass<*>,
        typeArgs: List<KSerializer<*>> = emptyList()
    ): KSerializer<*>

    internal abstract fun hasSerializers(): Boolean

    /**
     * Get the deserialization strategy for [baseClass] and the serial [name].
     */
    internal abstract fun getDeserializer(
        baseClass: KClass<*>,
        name: String
    ): DeserializationStrategy<*>

    /**
     * Get the serialization strategy for [value] of [baseClass].
     */
    internal abstract fun getSerializer(
        baseClass: KClass<*>,
        value: Any
    ): SerializationStrategy<*>
}
