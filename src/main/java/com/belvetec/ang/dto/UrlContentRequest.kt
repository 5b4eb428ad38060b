/*
 * Pairs a URL to fetch with its timeout in milliseconds, fifteen seconds unless given.
 */
package com.belvetec.ang.dto

data class UrlContentRequest(
    val url: String,
    val timeoutMs: Int = 15000,
)
