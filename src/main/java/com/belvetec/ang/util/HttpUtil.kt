package com.belvetec.ang.util

import com.belvetec.ang.dto.UrlContentRequest
import java.net.HttpURLConnection
import java.net.URL

object HttpUtil {
    /** A reply: status code, body (null when unreadable) and headers by lower-case name. */
    data class HttpResult(
        val code: Int,
        val body: String?,
        val headers: Map<String, String> = emptyMap(),
    ) {
        fun header(name: String): String? = headers[name.lowercase()]
    }

    fun getUrlContentWithStatus(url: String, timeoutMs: Int): HttpResult =
        request(url, "GET", null, timeoutMs)

    fun postJsonWithStatus(url: String, json: String, timeoutMs: Int): HttpResult =
        request(url, "POST", json, timeoutMs)

    /** The body of a 2xx reply, else null. */
    fun getUrlContent(request: UrlContentRequest): String? =
        getUrlContentWithStatus(request.url, request.timeoutMs).takeIf { it.code in 200..299 }?.body

    private fun request(url: String, method: String, json: String?, timeoutMs: Int): HttpResult {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = timeoutMs
            conn.readTimeout = timeoutMs
            conn.setRequestProperty("Accept", "application/json, text/plain, */*")
            if (json != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            }
            val code = conn.responseCode
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            val body = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }
            val headers = conn.headerFields
                .filterKeys { it != null }
                .mapKeys { it.key.lowercase() }
                .mapValues { it.value.firstOrNull().orEmpty() }
            return HttpResult(code, body, headers)
        } finally {
            conn.disconnect()
        }
    }
}
