/*
 * Draws the pager's position as dots and relays page-change callbacks. setViewPager attaches one
 * internal listener to the pager. That listener redraws on page selection and forwards every
 * callback to the optional outside listener, which can be set or cleared at any time. onDraw reads
 * the adapter's count and the current item afresh on each draw, so no page data is cached here.
 */
package app.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A row of dots under a [ViewPager], one per page, the current page's dot filled. Page changes
 * reach the listener set through [setOnPageChangeListener] after the dots are redrawn.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var pager: ViewPager? = null
    private var listener: ViewPager.OnPageChangeListener? = null
    private val radius = DensityUtils.dpToPx(4f)
    private val spacing = DensityUtils.dpToPx(12f)
    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1E88E5.toInt() }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF90CAF9.toInt() }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            listener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            invalidate()
            listener?.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            listener?.onPageScrollStateChanged(state)
        }
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detaching from the previous pager first means only the newest pager drives the dots.
        // Passing the same pager again removes and re-adds the listener, so it is never registered
        // twice.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        invalidate()
    }

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewPager = pager ?: return
        val count = viewPager.adapter?.count ?: 0
        if (count == 0) return
        // The dots are centred as a group in the view.
        val startX = (width - (count - 1) * spacing) / 2f
        val y = height / 2f
        // Dot i sits at startX + i * spacing. With a width of 300px, 5 pages and a spacing of
        // 36px, startX = (300 - 4 * 36) / 2 = 78, so the dots fall at 78, 114, 150, 186 and 222,
        // centred on 150.
        for (i in 0 until count) {
            canvas.drawCircle(startX + i * spacing, y, radius, if (i == viewPager.currentItem) filled else empty)
        }
    }
}
