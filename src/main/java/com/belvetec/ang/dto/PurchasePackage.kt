package com.belvetec.ang.dto

/** Purchase package */
data class PurchasePackage(
    val id: Int = 0,
    val name: String = "",
    val data_limit_gb: Int = 0,
    val duration_days: Int = 0,
    val price_rial: Long = 0L,
    val is_active: Boolean = true,
    val sort_order: Int = 0
)
