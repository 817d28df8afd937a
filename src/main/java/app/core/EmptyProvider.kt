/*
 * Singleton function that always returns null when invoked.
 */
package app.core

import kotlin.jvm.functions.Function0

public object EmptyProvider : Function0<Nothing?> {
    override fun invoke(): Nothing? = null
}
