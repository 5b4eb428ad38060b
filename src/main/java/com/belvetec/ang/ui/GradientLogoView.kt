/*
 * Draws the image with an endlessly sweeping amber highlight. The drawable is rendered into an
 * offscreen layer, then a gradient rectangle is painted over it with SRC_IN, so color shows only
 * where the glyph has pixels. onSizeChanged sizes the gradient to the height, the animator started
 * on attach feeds a 0..1 shift that onDraw turns into a translation, and detaching cancels it.
 */
package com.belvetec.ang.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.belvetec.ang.R

class GradientLogoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private var shader: LinearGradient? = null
    private var animator: ValueAnimator? = null
    private var shift = 0f

    private val baseColor = ContextCompat.getColor(context, R.color.color_home_amber)
    private val highlightColor = ContextCompat.getColor(context, R.color.color_home_amber_highlight)

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    private val gradientMatrix = Matrix()

    init {
        // offscreen layer so SRC_IN can mask the glyph pixels against the gradient
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With zero height no gradient is built, and onDraw then shows only the plain image.
        if (h <= 0) return

        // The gradient spans three view heights, from -h to 2h, which puts the highlight at 0.5h;
        // CLAMP keeps the base color beyond both ends.
        shader = LinearGradient(
            0f, -h.toFloat(), 0f, h * 2f,
            intArrayOf(baseColor, highlightColor, baseColor),
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
        maskPaint.shader = shader
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips creating a second animator while one exists; detaching nulls it, so the next
        // attach starts a fresh one.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 1600
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                shift = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.onDraw(canvas)

        shader?.let {
            // Moves the highlight down by 2h per cycle: with h = 100 it sits at y = 50 + 200 *
            // shift, so past shift 0.25 its center is below the view.
            gradientMatrix.setTranslate(0f, shift * height * 2)
            it.setLocalMatrix(gradientMatrix)
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)
        }

        canvas.restoreToCount(saveCount)
    }
}
