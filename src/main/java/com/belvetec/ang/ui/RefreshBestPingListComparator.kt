package com.belvetec.ang.ui

/**
 * Orders entries by their ping value.
 */
class RefreshBestPingListComparator<T> : Comparator<Pair<T, Long>> {
    /**
     * Ascending, so the lowest ping sorts first; equal pings compare as 0.
     */
    override fun compare(a: Pair<T, Long>, b: Pair<T, Long>): Int = compareValues(a.second, b.second)
}
