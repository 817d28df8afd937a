/*
 * Top-level helpers that take a coroutine Continuation; identity returns the given continuation as
 * is.
 */
package app.core

import kotlin.coroutines.Continuation

fun verifyFrame(frame: Continuation<*>) { }

fun identity(completion: Continuation<*>) = completion

fun assertFrame(frame: Continuation<*>) { }
