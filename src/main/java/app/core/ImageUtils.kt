/*
 * Gathers view and keyboard helpers for Java screens. @JvmStatic turns each member into a plain
 * static method on ImageUtils, so Java calls it without INSTANCE.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

/**
 * View helpers of the older screens.
 */
object ImageUtils {

    /**
     * Passes both arguments unchanged to DensityUtils.setVisible.
     */
    @JvmStatic
    fun setVisible(view: View, isVisible: Boolean) = DensityUtils.setVisible(view, isVisible)

    /** Tints an image's drawable; any other view gets its background tinted. */
    @JvmStatic
    fun setTint(view: View, @ColorRes colorRes: Int) {
        // The colour is resolved with the view's context, then wrapped as a list that gives the
        // same colour in every state.
        val tint = ColorStateList.valueOf(ContextCompat.getColor(view.context, colorRes))
        // For an ImageView, imageTintList tints the drawable it shows and leaves its background
        // alone.
        if (view is ImageView) {
            view.imageTintList = tint
        } else {
            // ViewCompat applies the background tint on older API levels as well.
            ViewCompat.setBackgroundTintList(view, tint)
        }
    }

    @JvmStatic
    fun hideKeyboard(ctx: Context, view: View) {
        // as? gives null when the service is missing, and then nothing happens.
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Focuses the view and shows the soft keyboard for it. */
    @JvmStatic
    fun showKeyboard(ctx: Context, view: View) {
        // Focus comes first, because showSoftInput acts on the focused view.
        view.requestFocus()
        val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // SHOW_IMPLICIT is a request the system may decline, for example when a hardware keyboard
        // is attached.
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Where downloaded question media is kept. */
    @JvmStatic
    fun getImagesDir(ctx: Context): java.io.File = java.io.File(ctx.filesDir, "images")

    /** A dimension in pixels. */
    @JvmStatic
    fun getDimension(ctx: Context, @DimenRes id: Int): Float = ctx.resources.getDimension(id)
}
