/*
 * Static facade that forwards each call unchanged to TypeSerializersKt, or to JvmTypeSerializersKt
 * for the overloads that take a java.lang.reflect.Type. It adds no logic, caching or error
 * handling of its own, so results and failures come straight from the target methods.
 */
package app.core;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.functions.Function0;

public abstract class ReflectAdaptersKt {
    /**
     * The type arguments list and the function are passed on in the same order.
     */
    public static final KSerializer serializer(TypeDescriptor descriptor, List list, Function0 function) {
        return TypeSerializersKt.serializer(descriptor, list, function);
    }

    public static final KSerializer serializer(TypeDescriptor descriptor) {
        return TypeSerializersKt.serializer(descriptor);
    }

    public static final KSerializer serializer(TypeReference typeReference) {
        return TypeSerializersKt.serializer(typeReference);
    }

    public static final KSerializer serializer(SerializerModule module, Type type) {
        return JvmTypeSerializersKt.serializer(module, type);
    }

    public static final KSerializer serializer(SerializerModule module, TypeReference typeReference) {
        return TypeSerializersKt.serializer(module, typeReference);
    }

    /**
     * The OrNull variants forward to the same-named serializerOrNull targets, not to serializer.
     */
    public static final KSerializer serializerOrNull(TypeDescriptor descriptor) {
        return TypeSerializersKt.serializerOrNull(descriptor);
    }

    public static final KSerializer serializerOrNull(TypeReference typeReference) {
        return TypeSerializersKt.serializerOrNull(typeReference);
    }

    public static final KSerializer serializerOrNull(SerializerModule module, Type type) {
        return JvmTypeSerializersKt.serializerOrNull(module, type);
    }

    public static final KSerializer serializerOrNull(SerializerModule module, TypeReference typeReference) {
        return TypeSerializersKt.serializerOrNull(module, typeReference);
    }

    /**
     * The boolean z is passed through untouched; its meaning is defined by the target
     * serializersFor.
     */
    public static final List serializersFor(SerializerModule module, List list, boolean z) {
        return TypeSerializersKt.serializersFor(module, list, z);
    }
}
