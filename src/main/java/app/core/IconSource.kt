/*
 * Defines the contract for supplying an icon's style and drawable.
 */
package app.core

import android.graphics.drawable.Drawable

abstract class IconSource {
    abstract fun getStyle(): IconStyle
    abstract fun getDrawable(): Drawable
}
