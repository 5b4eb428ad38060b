/*
 * Small helpers for screens: toasts (success ones short like plain toasts, errors long), byte
 * counts as text, remarks without flags, and a press animation.
 */
package com.belvetec.ang.extension

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import java.util.Locale

fun Context.toast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.toastSuccess(message: Int) = toast(message)

fun Context.toastSuccess(message: CharSequence) = toast(message)

fun Context.toastError(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Context.toastError(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

/** Bytes as "512 B", "1.50 KB", "1.50 MB", "1.50 GB" or "1.50 TB". */
fun Long.toTrafficString(): String {
    val units = arrayOf("KB", "MB", "GB", "TB")
    // Below one KB the count is printed whole: 1023 gives "1023 B", and any negative value also
    // lands here.
    if (this < 1024L) return "$this B"
    var value = this / 1024.0
    var unit = 0
    // Divides once per unit and stops at TB: 1536 gives "1.50 KB", and 2^50 bytes gives "1024.00
    // TB" rather than a larger unit.
    while (value >= 1024.0 && unit < units.size - 1) {
        value /= 1024.0
        unit++
    }
    // Locale.US keeps the decimal point a dot whatever the device language.
    return String.format(Locale.US, "%.2f %s", value, units[unit])
}

/** The remarks without flag emoji (regional indicator pairs), trimmed. */
fun String.extractDisplayName(): String =
    replace(Regex("[\\x{1F1E6}-\\x{1F1FF}]"), "").trim()

/** Shrinks the view to [scale] while pressed. */
@SuppressLint("ClickableViewAccessibility")
fun View.applyPressScaleFeedback(scale: Float = 0.97f) {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(90L).start()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                v.animate().scaleX(1f).scaleY(1f).setDuration(120L).start()
        }
        // Returning false leaves the event unconsumed, so click handling still runs; this listener
        // replaces any touch listener set before.
        false
    }
}
