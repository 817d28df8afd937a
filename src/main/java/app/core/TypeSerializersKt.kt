/*
 * Resolves kotlinx.serialization serializers for a KType against a SerializerRegistry2, with
 * DefaultModule wrappers for callers that have no registry. serializerForByKTypeBy tries a direct
 * lookup first. If that fails, it tries the class default, a contextual registry entry and, for
 * enums, an ObjectSerializer. For generic types, each type argument is resolved recursively
 * through serializersForParametersOrNullBy. The class is then matched against built-in collection,
 * map, pair, triple and array serializers before the generic factory is tried. The throw flag
 * decides whether a missing argument serializer returns null or throws.
 */
package app.core

import kotlin.Pair
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet

fun serializerForByKTypeBy(
    kTypeSerializerResolver: SerializerRegistry2,
    kType: KType,
    shouldThrowForMissing: Boolean
): KSerializer<Any?>? {
    val kClass = kType.classOf()
    val isMarkedNullable = kType.isMarkedNullable

    // Whether this list is empty decides every later branch: empty means a plain class, otherwise
    // a generic one.
    val typeArguments = kType.arguments.map { projection ->
        projection.typeOf()
    }

    val simpleSerializer = if (typeArguments.isEmpty()) {

        // An enum with a contextual entry skips the direct lookup, so the contextual serializer in
        // the second stage is used instead.
        if (!isEnumClass(kClass) || kTypeSerializerResolver.getContextual(kClass) == null) {

            serializerOrNull(kClass, isMarkedNullable)
        } else null
    } else if (kTypeSerializerResolver.isEmpty()) {

        // A generic type with an empty registry skips the direct path, and the second stage
        // resolves the arguments itself.
        null
    } else {
        // A failed Result becomes null and falls through to the second stage.
        serializerWithArguments(kClass, typeArguments, isMarkedNullable).getOrNull()
    }
    if (simpleSerializer != null) {
        return simpleSerializer
    }

    val complexSerializer: KSerializer<Any?>? = if (typeArguments.isEmpty()) {
        // The first non-null result wins, in this order: class default, then contextual entry,
        // then the enum fallback.
        kClass.serializerForClassOrDefault()
            ?: kTypeSerializerResolver.getContextual(kClass)
            ?: if (isEnumClass(kClass)) ObjectSerializer(kClass) else null
    } else {
        val argSerializers = kTypeSerializerResolver.serializersForParametersOrNullBy(
            typeArguments,
            shouldThrowForMissing
        )
        // In non-throwing mode, one unresolved argument aborts the whole lookup with null.
        if (argSerializers == null) {
            return null
        }
        // The lambda supplies the first argument's classifier, and serializerForClassBy calls it
        // only for array types.
        kClass.complexSerializer(argSerializers) { typeArguments[0].classifier }
            ?: kTypeSerializerResolver.getContextual(kClass, argSerializers)
            ?: if (isEnumClass(kClass)) ObjectSerializer(kClass) else null
    }
    // The nullable wrap applies only to second-stage results. First-stage lookups receive
    // isMarkedNullable directly instead.
    return complexSerializer?.nullable(isMarkedNullable)
}

fun SerializerRegistry2.serializerForByTypeBy(
    kType: KType
): KSerializer<Any?>? {
    return serializerForByKTypeBy(this, kType, false)
}

/**
 * Throws instead of returning null when neither the builtin nor the default lookup finds a
 * serializer.
 */
fun KClass<Any>.serializerForClass(): KSerializer<Any?> {
    return serializerForClassOrDefault()
        ?: throwSerializerNotRegistered(this)
}

// Built-in serializers for standard collections, maps, pairs, triples and arrays
@Suppress("UNCHECKED_CAST")
fun serializerForClassBy(
    mapElementClass: KClass<Any>,
    kSerializers: List<KSerializer<Any?>>,
    elementClassifier: () -> KClassifier?
): KSerializer<Any?>? {
    // Argument serializers are taken by position: index 0 for elements or keys, 1 for values, and
    // 2 for a Triple's third. For example, Map<String, Int> yields
    // LinkedHashMapSerializer(stringSer, intSer). A list shorter than the branch needs throws
    // IndexOutOfBoundsException.
    return when {
        mapElementClass == Collection::class
                || mapElementClass == List::class
                || mapElementClass == MutableList::class
                || mapElementClass == ArrayList::class -> {
            // Every List-like interface, as well as ArrayList itself, gets ArrayListSerializer.
            ArrayListSerializer<Any?>(kSerializers[0])
        }


        mapElementClass == HashSet::class -> HashSetSerializer<Any?>(
            kSerializers[0]
        )
        // Read-only and mutable Set share the LinkedHashSet serializer, and only an explicit
        // HashSet gets HashSetSerializer.
        mapElementClass == Set::class
                || mapElementClass == MutableSet::class
                || mapElementClass == LinkedHashSet::class -> LinkedHashSetSerializer<Any?>(kSerializers[0])


        mapElementClass == HashMap::class -> HashMapSerializer<Any?, Any?>(kSerializers[0], kSerializers[1])
        mapElementClass == Map::class
                || mapElementClass == MutableMap::class
                || mapElementClass == LinkedHashMap::class -> LinkedHashMapSerializer<Any?, Any?>(kSerializers[0], kSerializers[1])
        mapElementClass == Map.Entry::class ->
            BuiltinSerializers.mapEntrySerializer(
                kSerializers[0],
                kSerializers[1]
            )


        mapElementClass == Pair::class
         -> BuiltinSerializers
            .pairSerializer(kSerializers[0], kSerializers[1])
        mapElementClass == kotlin.Triple::class
        -> BuiltinSerializers
            .tripleSerializer(kSerializers[0], kSerializers[1], kSerializers[2])


        mapElementClass.isArrayOf() -> {
            // The cast assumes the classifier is a KClass, so a type-parameter classifier would
            // throw ClassCastException.
            val elementClass = elementClassifier() as KClass<Any>
            BuiltinSerializers.arraySerializer(elementClass, kSerializers[0])
        }
        else -> {
            // Null sends complexSerializer on to serializerForGenericClass.
            null
        }
    }
}

fun serializerForGenericClass(
    mapElementClass: KClass<Any>,
    kSerializers: List<KSerializer<Any?>>
): KSerializer<Any?>? {
    val array = kSerializers.toTypedArray()
    return mapElementClass.createArraySerializer(*array)
}

fun KSerializer<Any?>.nullable(isMarkedNullable: Boolean): KSerializer<Any?> {
    return if (isMarkedNullable) BuiltinSerializers.nullable(this) else this
}

fun KClass<Any>.complexSerializer(
    serializers: List<KSerializer<Any?>>,
    elementClassifierIfArray: () -> KClassifier?
): KSerializer<Any?>? {
    return serializerForClassBy(this, serializers, elementClassifierIfArray)
        ?: serializerForGenericClass(this, serializers)
}

fun SerializerRegistry2.serializerOrThrowByTypeBy(
    kType: KType
): KSerializer<Any?> {
    // In throwing mode, argument failures throw inside serializersForParametersOrNullBy, and a
    // null top-level result throws here with the type's class.
    return serializerForByKTypeBy(this, kType, true)
        ?: throwSerializerNotFound(kType.classOf())
}

fun KClass<Any>.serializerForClassOrDefault(): KSerializer<Any?>? {
    return builtinSerializerOrNull() ?: DefaultSerializer.of(this)
}

/**
 * Both DefaultModule wrappers resolve the same way, and only this one throws on failure.
 */
fun serializerOrThrowForType(type: KType): KSerializer<Any?> {
    return DefaultModule.serializerOrThrowByTypeBy(type)
}

fun serializerForTypeInline(type: KType): KSerializer<Any?>? {
    return DefaultModule.serializerForByTypeBy(type)
}

fun SerializerRegistry2.serializersForParametersOrNullBy(
    typeArguments: List<KType>,
    failOnMissingTypeArgSerializer: Boolean
): List<KSerializer<Any?>>? {

    return if (failOnMissingTypeArgSerializer) {
        typeArguments.map { type -> serializerOrThrowByTypeBy(type) }
    } else {
        // The non-local return exits the whole function with null at the first argument that
        // fails, so the remaining arguments are skipped.
        typeArguments.map { type -> serializerForByTypeBy(type) ?: return null }
    }
}
