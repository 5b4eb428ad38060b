package com.belvetec.ang.dto

/** Create a payment order. The request carries no price. */
data class CreateOrderRequest(
    val package_id: Int,
    val user_ref: String? = null
)
