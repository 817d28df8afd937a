/*
 * Offers a static handleError that takes a ParsingException and a nullable resolver, and returns
 * Unit without reading either.
 */
package app.core

import com.yandex.div.json.ParsingException
import com.yandex.div.json.expressions.ExpressionResolver

abstract class ParsingErrorHandler {
    companion object {
        @JvmStatic
        fun handleError(resolver: ExpressionResolver?, e: ParsingException): Unit = Unit
    }
}
