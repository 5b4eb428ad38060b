package com.belvetec.ang.dto

/** Active app notification */
data class AppNotificationResponse(
    val id: Int = 0,
    val title: String = "",
    val message: String = "",
    val is_active: Boolean = true,
    val updated_at: String = ""
)
