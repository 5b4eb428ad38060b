/*
 * Carries a created order's identifier, locked rial price, checkout link and expiry time.
 */
package com.belvetec.ang.dto

data class CreateOrderResponse(
    val order_uuid: String = "",
    val locked_price_rial: Long = 0L,
    val checkout_url: String = "",
    val expires_at: String = ""
)
