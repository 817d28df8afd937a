/*
 * Holds a success Result of defaultPayload and runs a holder's block through BlockInvocation.
 */
package app.core

val EMPTY = Result.success(defaultPayload())

fun BlockHolder.resolve(argument: Any?): Any? =
  BlockInvocation(block, argument).result()
