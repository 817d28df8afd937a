/*
 * Models displayable text as a literal, a string resource or a plural resource with format
 * arguments. The text resolves to a string from a Context or inside composition. TextResource
 * values convert to UiText, and every UiText variant forwards to one helper that picks the lookup
 * for its kind, so formatting lives in one place.
 */
package app.core

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

sealed interface UiText {
    @Composable
    fun toText(): kotlin.String
    fun resolve(context: Context): kotlin.String

    object UiTextHelper {
        /**
         * Params are spread into the vararg format arguments. For plurals, quantity only selects
         * the form and is not passed as an argument, so it must also appear in params to be shown.
         */
        fun resolveText(text: UiText, ctx: Context): kotlin.String {
            // The when is exhaustive over the sealed variants, so a new variant will not compile
            // until both helpers handle it.
            return when (text) {
                is String -> text.value
                is Resource -> ctx.getString(text.id, *text.params.toTypedArray())
                is PluralResource -> ctx.resources.getQuantityString(
                    text.id,
                    text.quantity,
                    *text.params.toTypedArray()
                )
            }
        }

        /**
         * Does the same lookup as resolveText but takes the context from LocalContext, so it can
         * only run during composition.
         */
        @Composable
        fun composeText(text: UiText): kotlin.String {
            return when (text) {
                is String -> text.value
                is Resource -> LocalContext.current.getString(text.id, *text.params.toTypedArray())
                is PluralResource -> LocalContext.current.resources.getQuantityString(
                    text.id,
                    text.quantity,
                    *text.params.toTypedArray()
                )
            }
        }
    }

    data class String(val value: kotlin.String) : UiText {
        @Composable
        override fun toText(): kotlin.String {
            return UiTextHelper.composeText(this)
        }

        override fun resolve(context: Context): kotlin.String {
            return UiTextHelper.resolveText(this, context)
        }
    }

    data class Resource(val id: Int, val params: List<kotlin.String> = emptyList()) : UiText {
        @Composable
        override fun toText(): kotlin.String {
            return UiTextHelper.composeText(this)
        }

        override fun resolve(context: Context): kotlin.String {
            return UiTextHelper.resolveText(this, context)
        }

    }

    data class PluralResource(
        val id: Int,
        val quantity: Int,
        val params: List<kotlin.String>
    ) : UiText {
        @Composable
        override fun toText(): kotlin.String {
            return UiTextHelper.composeText(this)
        }

        override fun resolve(context: Context): kotlin.String {
            return UiTextHelper.resolveText(this, context)
        }
    }
}

/**
 * Text held by view-model state until a composable shows it: a literal, a string resource with
 * its format arguments, or a plural resource. Resolution goes through [UiText], so both kinds of
 * text format their arguments the same way.
 */
sealed interface TextResource {
    /**
     * Converts to UiText on every call and formats during composition.
     */
    @Composable
    fun asString(): kotlin.String = toUiText().toText()

    @Composable
    fun resolve(): kotlin.String = asString()

    fun toUiText(): UiText

    data class LiteralText(val text: kotlin.String) : TextResource {
        override fun toUiText(): UiText = UiText.String(text)
    }

    data class ResourceTextValue(
        val resourceId: Int,
        val jArgs: List<kotlin.String> = emptyList()
    ) : TextResource {
        override fun toUiText(): UiText = UiText.Resource(resourceId, jArgs)
    }

    data class PluralTextValue(
        val resourceId: Int,
        val quantity: Int,
        val pArgs: List<kotlin.String>
    ) : TextResource {
        override fun toUiText(): UiText = UiText.PluralResource(resourceId, quantity, pArgs)
    }
}
