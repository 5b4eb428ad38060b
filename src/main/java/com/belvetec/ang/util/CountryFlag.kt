/*
 * Finds the first pair of adjacent regional indicator symbols in remarks text and turns such a
 * pair into an English country name. The name lookup maps each symbol to a letter and asks Locale
 * for the region's display name.
 */
package com.belvetec.ang.util

import java.util.Locale

fun extractCountryFlag(remarks: String): String? {
    var i = 0
    while (i < remarks.length) {
        val cp1 = Character.codePointAt(remarks, i)
        val cp1Chars = Character.charCount(cp1)
        // Skips non-indicators, and also an indicator in the last position, since no second symbol
        // can follow it.
        if (cp1 !in REGIONAL_INDICATOR_START..REGIONAL_INDICATOR_END || i + cp1Chars >= remarks.length) { i += cp1Chars; continue }
        val cp2 = Character.codePointAt(remarks, i + cp1Chars)
        if (cp2 !in REGIONAL_INDICATOR_START..REGIONAL_INDICATOR_END) { i += cp1Chars; continue }
        return remarks.substring(i, i + cp1Chars + Character.charCount(cp2))
    }
    return null
}

fun countryNameForFlag(flag: String): String? {
    if (flag.codePointCount(0, flag.length) != 2) return null
    val cp1 = Character.codePointAt(flag, 0)
    val cp2 = Character.codePointAt(flag, Character.charCount(cp1))
    if (cp1 !in REGIONAL_INDICATOR_START..REGIONAL_INDICATOR_END || cp2 !in REGIONAL_INDICATOR_START..REGIONAL_INDICATOR_END) return null
    // Each symbol's offset from the range start picks a letter: 0x1F1FA - 0x1F1E6 = 20 gives 'U'.
    val isoCode = String(
        charArrayOf(
            ('A'.code + (cp1 - REGIONAL_INDICATOR_START)).toChar(),
            ('A'.code + (cp2 - REGIONAL_INDICATOR_START)).toChar(),
        )
    )
    val name = Locale.Builder().setRegion(isoCode).build().getDisplayCountry(Locale.ENGLISH)
    // Yields null when Locale returns a blank name or just echoes the code back.
    return name.takeIf { it.isNotBlank() && !it.equals(isoCode, ignoreCase = true) }
}

private const val REGIONAL_INDICATOR_START = 0x1F1E6   // 🇦
private const val REGIONAL_INDICATOR_END   = 0x1F1FF   // 🇿
