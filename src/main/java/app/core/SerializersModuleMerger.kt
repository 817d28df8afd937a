/*
 * Combines two serializer modules by feeding their registrations into one
 * SerializersModuleBuilder. plusWith includes the receiver first, then replays each entry of the
 * other module through dumpTo into a collector. That collector forwards every entry to the builder
 * with a trailing true argument. merge only includes both modules in order.
 */
package app.core

import kotlin.reflect.KClass

/**
 * Built with all five registries empty and the interface-contextual flag false.
 */
val defaultModule: SerializersModule = SerializersModuleImpl(
    emptyMap(),
    polyBase2Serializers = emptyMap(),
    polyBase2NamedSerializers = emptyMap(),
    polyBase2DefaultSerializerProvider = emptyMap(),
    polyBase2NamedDefaultSerializerProvider = emptyMap(),
    hasInterfaceContextualSerializers = false
)

fun SerializersModule.plusWith(other: SerializersModule): SerializersModule {
    val builder = SerializersModuleBuilder()
    // The receiver goes in first, so its entries are already registered when the other module's
    // entries are replayed below.
    this.let(builder::include)
    // Entries of the other module are registered with overwriting allowed
    other.dumpTo(object : SerializersModuleCollector {

        override fun polymorphicDefaultDeserializer(
            baseClass: KClass<*>,
            defaultDeserializerProvider: (className: String?) -> DeserializationStrategy<*>?,
        ) {
            builder.h(baseClass, defaultDeserializerProvider, true)
        }

        override fun polymorphicDefaultSerializer(
            baseClass: KClass<*>,
            defaultSerializerProvider: (value: Any) -> SerializationStrategy<Any>?,
        ) {
            builder.i(baseClass, defaultSerializerProvider, true)
        }

        override fun contextual(
            kClass: KClass<*>,
            provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>,
        ) {
            builder.l(kClass, SerializerSource.Provided(provider), true)
        }

        override fun contextual(kClass: KClass<*>, serializer: KSerializer<*>) {
            builder.l(kClass, SerializerSource.Direct(serializer), true)
        }

        override fun <T : Any> polymorphic(baseClass: KClass<T>, actualClass: KClass<out T>, actualSerializer: KSerializer<out T>) {
            builder.j(baseClass, actualClass, actualSerializer, true)
        }

    })

    return builder.build()
}

/**
 * Unlike plusWith, both modules go through plain include, so no entry is forwarded with the
 * trailing true flag; a is included before b.
 */
fun SerializersModule.merge(other: SerializersModule): SerializersModule {
    val a = this
    val b = other

    val builder = SerializersModuleBuilder().apply {
        include(a)
        include(b)
    }

    return builder.build()
}
