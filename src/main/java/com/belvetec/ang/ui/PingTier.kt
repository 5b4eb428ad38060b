/*
 * Maps a measured delay in milliseconds to a display tier carrying a color and a badge drawable.
 */
package com.belvetec.ang.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.belvetec.ang.R

enum class PingTier(
    @param:ColorRes val colorRes: Int,
    @param:DrawableRes val badgeRes: Int,
) {
    EXCELLENT(R.color.colorPing, R.drawable.bg_ping_badge_excellent),
    GOOD(R.color.colorPingGood, R.drawable.bg_ping_badge_good),
    AVERAGE(R.color.colorPingAverage, R.drawable.bg_ping_badge_average),
    POOR(R.color.colorPingRed, R.drawable.bg_ping_badge_poor),
    ;

    companion object {
        /**
         * 0 → null
         * < 0 → [POOR]
         * ≤ 150 → [EXCELLENT]
         * ≤ 300 → [GOOD]
         * ≤ 600 → [AVERAGE]
         * > 600 → [POOR]
         */
        fun from(testDelayMillis: Long): PingTier? {
            return when {
                // Zero yields no tier; any negative delay ranks as POOR, like delays over 600.
                testDelayMillis == 0L -> null
                testDelayMillis < 0 -> POOR
                // Bounds are inclusive: 150 is EXCELLENT, 151 GOOD, 300 GOOD, 301 AVERAGE, 601
                // POOR.
                testDelayMillis <= 150L -> EXCELLENT
                testDelayMillis <= 300L -> GOOD
                testDelayMillis <= 600L -> AVERAGE
                else -> POOR
            }
        }
    }
}
