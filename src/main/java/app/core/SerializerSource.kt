package app.core

/**
 * Source of a serializer, given the serializers of the type arguments.
 */
sealed class SerializerSource {
    /**
     * Returns the serializer for the given type argument serializers.
     */
    abstract fun findOrCreate(
        typeArgumentsSerializers: List<TypeSerializer<*>>
    ): TypeSerializer<*>?

    /**
     * Always returns the same [serializer], ignoring the type arguments.
     */
    class Direct(val serializer: TypeSerializer<*>) :
        SerializerSource() {
        // The result is never null, even though the signature allows it.
        override fun findOrCreate(
            typeArgumentsSerializers: List<TypeSerializer<*>>
        ): TypeSerializer<*>? {
            return serializer
        }

        // Two sources are equal when they hold equal serializers, so equal sources hash alike in
        // maps and sets.
        override fun equals(other: Any?): Boolean =
            other is Direct && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()


    }

    /**
     * Builds the serializer with [provider] from the type argument serializers.
     */
    class Provided(
        val provider: (typeArgumentsSerializers: List<TypeSerializer<*>>) -> TypeSerializer<*>
    ) : SerializerSource() {
        /**
         * A new call to the provider on every lookup. Provided keeps identity equality, so two
         * sources built from the same lambda stay distinct.
         */
        override fun findOrCreate(
            typeArgumentsSerializers: List<TypeSerializer<*>>
        ): TypeSerializer<*>? {
            return provider(typeArgumentsSerializers)
        }
    }
}
