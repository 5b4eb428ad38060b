package com.belvetec.ang.dto.entities

/** One server: what the engine needs to reach it, and the subscription it came from. */
data class ProfileItem(
    val protocol: String = "",
    var remarks: String = "",
    var subscriptionId: String = "",
    val server: String = "",
    val serverPort: Int = 0,
    /** The user id (vmess, vless) or password (trojan, shadowsocks, hysteria2). */
    val password: String = "",
    /** The shadowsocks cipher or vmess security. */
    val method: String = "",
)
