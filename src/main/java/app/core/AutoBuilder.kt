/*
 * Registers an input on an AutoBuilder under the input's own runtime class.
 */
package app.core

import com.yandex.yatagan.AutoBuilder

fun AutoBuilder.withInput(input: Any): AutoBuilder = provideInput(
    input,
    input::class.java,
)
