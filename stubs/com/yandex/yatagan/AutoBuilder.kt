// Stand-in for Yatagan's runtime builder (com.yandex.yatagan:api-dynamic), not served by Maven Central.
package com.yandex.yatagan

/**
 * Builds a component from inputs registered under their classes. Only the shape the app's
 * `withInput` extension calls is declared; nothing in the app creates a builder.
 */
interface AutoBuilder {
    fun <I : Any> provideInput(input: I, inputClass: Class<out I>): AutoBuilder

    fun create(): Any
}
