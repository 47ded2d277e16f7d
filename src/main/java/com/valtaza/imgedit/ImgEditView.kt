/*
 * Keeps one bitmap and a fit matrix that is recomputed whenever the bitmap or the view size
 * changes. onDraw draws through fit, and onTouchEvent maps touches back through its inverse, so
 * listeners only see bitmap pixels.
 */
package com.valtaza.imgedit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Shows the editor's bitmap fitted and centred, and hands touches on to onTouchImage in bitmap
 * coordinates.
 */
class ImgEditView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /** Maps bitmap coordinates to view coordinates; follows the bitmap and the view size. */
    val fit = Matrix()

    /**
     * Any assignment refits and redraws, even of the same object after drawing into it. show in
     * the activity relies on this.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            updateFit()
            invalidate()
        }

    var onTouchImage: ((action: Int, x: Float, y: Float) -> Unit)? = null

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    private val inverse = Matrix()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = updateFit()

    private fun updateFit() {
        val b = bitmap ?: return
        // CENTER scales uniformly and centres. A 1000x500 bitmap in a 500x500 view is drawn at
        // scale 0.5, 125 px down.
        fit.setRectToRect(
            RectF(0F, 0F, b.width.toFloat(), b.height.toFloat()),
            RectF(0F, 0F, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, fit, paint) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = onTouchImage ?: return false
        val point = floatArrayOf(event.x, event.y)
        // The inverse is recomputed on every event so it matches the latest fit. With the fit
        // above, a touch at (250, 250) reaches the listener as (500, 250).
        fit.invert(inverse)
        inverse.mapPoints(point)
        listener(event.actionMasked, point[0], point[1])
        // Returning true claims the gesture, so the MOVE and UP events that follow the DOWN arrive
        // here too.
        return true
    }
}
