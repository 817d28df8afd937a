/*
 * Kotlin extension helpers for Android screens that start activities and links, add or remove
 * fragments over the activity content, move scroll views, pagers and lists, animate colours and
 * write bitmaps to files. They keep no shared state, and each call works on its own receiver. The
 * helpers that animate build a ValueAnimator, attach listeners that apply each frame to the view,
 * and start it at once. Bitmap saving first creates the file and its parent folders through
 * ensureFile, then writes into it.
 */
package app.core

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.get
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

import org.fenromex.pdd.ExamApp

// ========== EXTENSION FUNCTIONS ==========

// Extension для получения ExamApp из контекста
fun Context.getExamApp(): ExamApp {
    // The cast throws ClassCastException when the application object is not an ExamApp.
    return applicationContext as ExamApp
}

// Extension для открытия URL
fun Activity.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
}

// Extension для запуска Activity с заполнением extras
fun Activity.launchActivity(it: Class<*>, extras: Bundle.() -> Unit = { doNothing() }) {
    // The lambda runs with a new Bundle as its receiver, so callers write extras straight into it;
    // with the default doNothing the intent gets an empty bundle.
    val intent = Intent(this, it)
    val bundle = Bundle()
    bundle.extras()
    intent.putExtras(bundle)
    startActivity(intent)
}

// Extension для View
fun View.setVerticalPadding(padding: Int) {
    updatePadding(top = padding, bottom = padding)
}

/**
 * Emits Unit on every global layout pass while it is collected, and each collector registers its
 * own listener; conflate keeps only the latest pending signal for a slow collector, and awaitClose
 * removes the listener when collection is cancelled.
 */
fun View.awaitGlobalLayout(): Flow<Unit> = callbackFlow {
    val listener = ViewTreeObserver.OnGlobalLayoutListener { trySend(Unit) }
    viewTreeObserver.addOnGlobalLayoutListener(listener)
    awaitClose { viewTreeObserver.removeOnGlobalLayoutListener(listener) }
}.conflate()


// Extension для ViewModel
fun <T : ViewModel> Activity.getViewModel(viewModelClass: Class<T>): T {
    // The cast throws if the activity is not an AppCompatActivity; the provider is scoped to the
    // activity, so repeated calls for one class return the same instance.
    return ViewModelProvider(this as AppCompatActivity)[viewModelClass]
}

// Extension для Fragment: добавление поверх содержимого Activity
fun Fragment.showIn(act: AppCompatActivity, bundle: Bundle? = null) {
    // Arguments are set before the transaction, so the fragment has them when it is created.
    arguments = bundle
    // The tag is the class's simple name, so two instances of one fragment class share a tag;
    // commitAllowingStateLoss lets this run after state is saved, but the change can then be lost
    // on restore.
    act.supportFragmentManager.beginTransaction()
        .add(android.R.id.content, this, this::class.simpleName)
        .commitAllowingStateLoss()
}

// Extension для Fragment: удаление из Activity
fun Fragment.removeSelf() {
    // requireActivity throws IllegalStateException when the fragment is not attached.
    requireActivity().supportFragmentManager.beginTransaction().remove(this)
        .commitAllowingStateLoss()
}

// Extension для ScrollView
fun ScrollView.animateScrollToEnd(
    duration: Long = 600L,
    interpolator: TimeInterpolator = PathInterpolator(0.65f, 0f, 0.2f, 1f)
) {
    // Scrolls toward content height minus view height, where this[0] is the single child and
    // throws if there is none; coerceAtLeast stops frames below the start position from pulling
    // the view back up, so with a start of 300 and a target of 1000 the view stays at 300 until
    // the value passes it.
    val initialScroll = scrollY
    ValueAnimator.ofFloat(0f, (this[0].height - height).toFloat()).apply {
        addUpdateListener {
            scrollTo(0, (animatedValue as Float).toInt().coerceAtLeast(initialScroll))
        }
        this.duration = duration
        this.interpolator = interpolator
        start()
    }
}

// Extension для ViewPager2
fun ViewPager2.scrollPagerTo(
    item: Int,
    duration: Long,
    smooth: Boolean,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pageWidth: Int = width,
) {
    // Without smoothing the pager jumps straight to the page and no animator is made.
    if (!smooth) {
        setCurrentItem(item, false)
        return
    }
    // The ref keeps the last animated value so each frame drags only by the change; e.g. pageWidth
    // 1080 from page 0 to page 2 animates 0 to 2160, and frames at 500 then 800 drag by -500 then
    // -300.
    val previous = Ref.IntRef()
    ValueAnimator.ofInt(0, pageWidth * (item - currentItem)).apply {
        addUpdateListener {
            val currentValue = it.animatedValue as Int
            fakeDragBy(-(currentValue - previous.element).toFloat())
            previous.element = currentValue
        }
        addListener(object : Animator.AnimatorListener {
            // Ending the fake drag lets the pager settle on the page nearest to where the drag
            // stopped.
            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                beginFakeDrag()
            }
        })
        this.interpolator = interpolator
        this.duration = duration
        start()
    }
}

// Extension для RecyclerView
fun RecyclerView.smoothScrollToPosition(position: Int, timeForScrolling: Int) {
    // Each distance the scroller asks to time gets the same timeForScrolling milliseconds,
    // whatever its dx.
    val linearSmoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(dx: Int): Int {
            return timeForScrolling
        }
    }

    linearSmoothScroller.targetPosition = position
    // The !! throws NullPointerException when no layout manager is set.
    layoutManager!!.startSmoothScroll(linearSmoothScroller)
}

// Получение цвета по идентификатору ресурса
fun getColorCompat(colorRes: Int, ctx: Context): Int {
    return ContextCompat.getColor(ctx, colorRes)
}

// Анимация перехода между двумя цветами
fun animateColor(
    startColor: Int,
    endColor: Int,
    duration: Long,
    onUpdate: (Int) -> Unit
): ValueAnimator {
    // ArgbEvaluator blends each colour channel separately; the animator is already started when it
    // is returned, so the caller can only cancel or watch it.
    return ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
        this.duration = duration
        addUpdateListener { onUpdate(it.animatedValue as Int) }
    }.also { it.start() }
}

// Пустое заполнение Bundle по умолчанию
fun Bundle.doNothing() {}

// Extension для сохранения bitmap в файл
fun File.saveBitmap(
    bitmap: Bitmap,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80
): File {
    // use closes the stream even if compress throws; PNG ignores quality.
    ensureFile()
    FileOutputStream(this).use { out ->
        bitmap.compress(format, quality, out)
        out.flush()
    }
    return this
}

// Extension для файла: создаёт файл вместе с родительскими папками
fun File.ensureFile(): File {
    // An existing file makes createNewFile return false and is kept, so the later stream
    // overwrites it; if the folders cannot be made, createNewFile throws IOException.
    parentFile?.mkdirs()
    createNewFile()
    return this
}

// Extension для получения Uri сохранённого bitmap
fun Bitmap.saveToUri(ctx: Context, onError: (Throwable) -> Unit): Uri? {
    // Failures are passed to onError, and the result is nullable.
    return ResultImageExporter.saveBitmapToUri(ctx, this, onError)
}

// Extension для получения высоты экрана
fun Context.getScreenHeight(): Int {
    // Returns the height in pixels that Display.getSize reports for the default display.
    val display = Point()
    val wm = getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
    wm.defaultDisplay.getSize(display)
    return display.y
}
