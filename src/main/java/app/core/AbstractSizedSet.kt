/*
 * Declares a set of arbitrary objects whose subclasses must implement add and size.
 */
package app.core

import java.util.AbstractSet

abstract class AbstractSizedSet : AbstractSet<Any>(){

    abstract override fun add(entity: Any): Boolean

    abstract override val size: Int
}
