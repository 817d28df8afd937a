package app.core

import androidx.annotation.StringRes

/** A literal text as a [TextResource]. */
fun text(value: String): TextResource = TextResource.LiteralText(value)

/** A string resource without arguments as a [TextResource]. */
fun text(@StringRes id: Int): TextResource = TextResource.ResourceTextValue(id)
