/*
 * Paints a two-layer ring with one stroke Paint. draw() paints the background circle first and the
 * arc over it, recolouring the shared paint between the two.
 */
package app.core

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A level's progress ring: a full circle of [backColor] and, from the top clockwise, an arc of
 * [sweepAngle] degrees in [color], both [strokeWidth] pixels wide.
 */
class LevelProgressDrawable(
    private val strokeWidth: Int,
    private val backColor: Int,
    private val color: Int,
    private val sweepAngle: Float,
) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@LevelProgressDrawable.strokeWidth.toFloat()
    }

    override fun draw(canvas: Canvas) {
        // Insets the oval by half the stroke width so the stroke stays inside the bounds. For
        // example, bounds 0..100 with a stroke of 10 give an oval of 5..95.
        val half = strokeWidth / 2f
        val oval = RectF(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half)
        paint.color = backColor
        canvas.drawOval(oval, paint)
        paint.color = color
        // Canvas angles start at three o'clock and run clockwise, so -90 starts at the top. A
        // sweep of 90 ends at three o'clock, and 360 closes the ring.
        canvas.drawArc(oval, -90f, sweepAngle, false, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Always reports translucent, since the ring leaves the corners and the centre unpainted.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
