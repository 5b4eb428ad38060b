package com.belvetec.ang.util

import android.widget.ImageView
import androidx.core.content.ContextCompat

object Utils {
    /** Flags for the app's own broadcast receivers: not exported. */
    fun receiverFlags(): Int = ContextCompat.RECEIVER_NOT_EXPORTED
}

/** Sizes the icon to [dp], scaled with the screen density and the font scale. */
fun ImageView.scaledIconDp(dp: Float) {
    val size = (dp * resources.displayMetrics.density * resources.configuration.fontScale).toInt()
    layoutParams = layoutParams.apply {
        width = size
        height = size
    }
}
