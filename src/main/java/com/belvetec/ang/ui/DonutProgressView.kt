package com.belvetec.ang.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.belvetec.ang.R

/** The usage donut: filled to the used percent, amber, or red when little is left. */
class DonutProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    var percent = 0
        private set

    private val stroke = 8f * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = ContextCompat.getColor(context, R.color.color_home_line)
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.color_home_amber)
    }
    private val bounds = RectF()

    fun setProgress(percent: Int, low: Boolean) {
        this.percent = percent.coerceIn(0, 100)
        progressPaint.color = ContextCompat.getColor(
            context,
            if (low) R.color.color_home_red else R.color.color_home_amber
        )
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = stroke / 2f
        bounds.set(half, half, width - half, height - half)
        canvas.drawOval(bounds, trackPaint)
        if (percent > 0) canvas.drawArc(bounds, -90f, 360f * percent / 100f, false, progressPaint)
    }
}
