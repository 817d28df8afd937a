/*
 * Builds SerializationException messages for polymorphic lookups that found no serializer, naming
 * the base class's simple name; both functions always throw.
 */
package app.core

import kotlin.reflect.KClass
import kotlinx.serialization.SerializationException

/**
 * Errors of polymorphic lookups: the class name or class has no serializer in the base class scope.
 */
object SerializationErrors {
    fun subtypeNotRegistered(subClassName: String?, baseClass: KClass<*>): Nothing {
        val scope = "in the polymorphic scope of '${baseClass.simpleName}'"
        // A null name means the class discriminator was missing, and that case gets its own
        // message.
        throw SerializationException(
            if (subClassName == null) "Class discriminator was missing and no default serializers were registered $scope."
            else "Serializer for subclass '$subClassName' is not found $scope."
        )
    }

    /**
     * When the class has no simple name, its string form is used instead.
     */
    fun subclassNotRegistered(subClass: KClass<*>, baseClass: KClass<*>): Nothing =
        subtypeNotRegistered(subClass.simpleName ?: "$subClass", baseClass)
}
