/*
 * Shows its bitmap scaled to cover the view and lets a pinch gesture zoom it. Touches go to a
 * ScaleGestureDetector, whose listener multiplies the shared scaleFactor and rebuilds the image
 * matrix from fitScale. setupImageMatrix recomputes fitScale and resets the zoom whenever the
 * bitmap or the view size changes.
 */
package com.jalranex.android.boldapp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

class PinchZoomImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs),
    View.OnTouchListener {
    private var detector: ScaleGestureDetector?
    private var scaleFactor = MIN_SCALE
    private var fitScale = MIN_SCALE

    init {
        setOnTouchListener(this)
        detector = ScaleGestureDetector(context, ScaleListener())
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * Returning true consumes every touch, so the view receives all later events of a gesture.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        detector?.onTouchEvent(event)
        return true
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        setupImageMatrix()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A bitmap set before layout was fitted to a zero size.
        setupImageMatrix()
    }

    private fun setupImageMatrix() {
        if (drawable == null) {
            return
        }

        val matrix: Matrix = matrix
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        matrix.reset()
        // Picks the larger of the two axis ratios so the image covers the view: a 200x100 image in
        // a 100x100 view gets max(100/100, 100/200) = 1.
        val scale: Float = if (intrinsicWidth * height > intrinsicHeight * width) {
            height / intrinsicHeight.toFloat()
        } else {
            width / intrinsicWidth.toFloat()
        }
        fitScale = scale
        scaleFactor = MIN_SCALE
        matrix.setScale(scale, scale)
        imageMatrix = matrix
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The zoom accumulates across gestures and is clamped: 4.0 times a pinch of 1.5 gives
            // 6.0, which is stored as 5.0.
            scaleFactor *= detector.scaleFactor
            scaleFactor = (scaleFactor.coerceAtLeast(MIN_SCALE)).coerceAtMost(MAX_SCALE)
            val matrix = matrix
            // The pinch zooms from the fitted size, within MIN_SCALE to MAX_SCALE times it.
            matrix.setScale(
                fitScale * scaleFactor,
                fitScale * scaleFactor,
                detector.focusX,
                detector.focusY
            )
            imageMatrix = matrix
            return true
        }
    }

    companion object {
        private const val MAX_SCALE = 5.0f
        private const val MIN_SCALE = 1.0f
    }
}
