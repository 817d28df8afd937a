package app.core

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat

/** The drawable loader of the older screens (a minified library name): [a] loads a drawable resource. */
object ag {
    @JvmStatic
    fun a(resources: Resources, id: Int, theme: Resources.Theme?): Drawable? = ResourcesCompat.getDrawable(resources, id, theme)
}
