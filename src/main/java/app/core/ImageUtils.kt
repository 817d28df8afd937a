package app.core

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

/**
 * View helpers of the older screens.
 */
object ImageUtils {

    @JvmStatic
    fun setVisible(view: View, isVisible: Boolean) = DensityUtils.setVisible(view, isVisible)

    /** Tints an image's drawable; any other view gets its background tinted. */
    @JvmStatic
    fun setTint(view: View, @ColorRes colorRes: Int) {
        val tint = ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes))
        if (view is ImageView) {
            view.imageTintList = tint
        } else {
            ViewCompat.setBackgroundTintList(view, tint)
        }
    }
}
