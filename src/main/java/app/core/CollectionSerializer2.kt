/*
 * Lets list-like serializers whose current value is a Collection get its size and iterate it
 * through the collection's own members.
 */
package app.core

import kotlinx.serialization.KSerializer

abstract class CollectionSerializer2<E, Current : Collection<E>, Builder : Any>(
    element: KSerializer<E>
) : ListLikeSerializer<E, Current, Builder>(element) {

    override fun Current.collectionIterator(): Iterator<E> = this.iterator()

    override fun Current.collectionSize(): Int = this.size
}
