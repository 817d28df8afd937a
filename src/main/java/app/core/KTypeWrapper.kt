/*
 * Wraps a KType, forwarding each property to the origin while supplying its own equality, hashing
 * and string form.
 */
package app.core

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection

class KTypeWrapper(val origin: KType) : KType {
    /**
     * Equal only to another wrapper with an equal origin whose classifier is a KClass with the
     * same Java class; plain KType values and non-class classifiers compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        other ?: return false
        if (origin != (other as? KTypeWrapper)?.origin) {
            return false
        }
        val c = classifier
        if (c is KClass<*>) {
            val otherClassifier = (other as? KType)?.classifier
            if (otherClassifier != null && otherClassifier is KClass<*>) {
                return c.java == otherClassifier.java
            }
        }
        return false
    }

    override val annotations: List<Annotation>
        get() = origin.annotations
    override val arguments: List<KTypeProjection>
        get() = origin.arguments
    override val classifier: KClassifier?
        get() = origin.classifier

    /**
     * Hashing the origin alone keeps equal wrappers hashing alike.
     */
    override fun hashCode(): Int {
        return origin.hashCode()
    }

    override val isMarkedNullable: Boolean
        get() = origin.isMarkedNullable

    override fun toString(): String {
        return "KTypeWrapper: $origin"
    }
}
