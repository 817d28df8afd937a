package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** Takes the view out of the layout. */
fun View.hideView() {
    visibility = View.GONE
}

/** Sets the same scale on both axes. */
fun View.scaleView(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/** Animates the scale on both axes. */
fun ViewPropertyAnimator.animateScale(scale: Float): ViewPropertyAnimator = scaleX(scale).scaleY(scale)

/** Tints the image with a colour resource. */
fun ImageView.tintRes(colorRes: Int) {
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorRes))
}

fun sharedPrefs(context: Context): SharedPreferences = context.defaultPrefs

fun screenWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

fun screenHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels

/** The activity's view model of [cls] (shared by its fragments). */
fun <T : ViewModel> Activity.viewModelOf(cls: Class<T>): T = ViewModelProvider(this as ViewModelStoreOwner).get(cls)

/** Runs [action] when the animation ends. */
fun ValueAnimator.addEndAction(action: () -> Unit) = addListener(object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = action()
})

/** Density pixels in whole pixels. */
fun dp(value: Int): Int = value.dp
