/*
 * Wraps one ComposableContent value in an immutable holder object.
 */
package app.core

class BlockHolder(
    val block: ComposableContent
)
