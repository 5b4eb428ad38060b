/*
 * Calls three HTTP endpoints on the IO dispatcher and turns their responses into Kotlin values.
 * Any exception is logged and becomes an empty list, ApiResult.Failed or null, so callers never
 * see a throw from these calls. Listing packages keeps only active entries, ordered by sort_order.
 * Creating an order maps the status code and body onto ApiResult. Fetching the notification yields
 * null unless the response is a 2xx with a body that parses. The object holds no state, so the
 * calls can run in any order.
 */
package com.belvetec.ang.handler

import com.belvetec.ang.AppConfig
import com.belvetec.ang.dto.AppNotificationResponse
import com.belvetec.ang.dto.CreateOrderRequest
import com.belvetec.ang.dto.CreateOrderResponse
import com.belvetec.ang.dto.PurchasePackage
import com.belvetec.ang.util.HttpUtil
import com.belvetec.ang.util.JsonUtil
import com.belvetec.ang.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppIntegrationApi {
    suspend fun fetchPackages(): List<PurchasePackage> =
        withContext(Dispatchers.IO) {
            try {
                val result =
                    HttpUtil.getUrlContentWithStatus(
                        "https://game.example/api/packages",
                        10000,
                    )
                // A non-2xx status or a blank body gives an empty list, and so does a null from
                // fromJsonSafe, through orEmpty.
                if (isSuccess(result.code) && !result.body.isNullOrBlank()) {
                    JsonUtil
                        .fromJsonSafe(result.body, Array<PurchasePackage>::class.java)
                        ?.filter { it.is_active }
                        ?.sortedBy { it.sort_order }
                        .orEmpty()
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "AppIntegrationApi: failed to fetch packages", e)
                emptyList()
            }
        }

    suspend fun createOrder(
        packageId: Int,
        userRef: String? = null,
    ): ApiResult<CreateOrderResponse> =
        withContext(Dispatchers.IO) {
            try {
                val requestJson = JsonUtil.toJson(CreateOrderRequest(packageId, userRef))
                val result =
                    HttpUtil.postJsonWithStatus(
                        "https://game.example/api/orders",
                        requestJson,
                        15000,
                    )
                when {
                    // A 2xx response counts as Success only when it parses and has a non-blank
                    // checkout_url; anything else here becomes Failed.
                    isSuccess(result.code) && !result.body.isNullOrBlank() -> {
                        val order =
                            JsonUtil.fromJsonSafe(result.body, CreateOrderResponse::class.java)
                        if (order == null || order.checkout_url.isBlank()) {
                            ApiResult.Failed
                        } else {
                            ApiResult.Success(order)
                        }
                    }
                    // Status 422 becomes Invalid with the first usable server message, or an empty
                    // string when none is found.
                    result.code == 422 -> ApiResult.Invalid(extractErrorMessage(result.body).orEmpty())
                    else -> ApiResult.Failed
                }
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "AppIntegrationApi: failed to create order", e)
                ApiResult.Failed
            }
        }

    suspend fun fetchNotification(): AppNotificationResponse? =
        withContext(Dispatchers.IO) {
            try {
                val result =
                    HttpUtil.getUrlContentWithStatus(
                        "https://game.example/api/notification",
                        10000,
                    )
                // A non-2xx status or a blank body returns null, the same result a failed parse
                // gives.
                if (!isSuccess(result.code) || result.body.isNullOrBlank()) return@withContext null

                JsonUtil.fromJsonSafe(result.body, AppNotificationResponse::class.java)
            } catch (e: Exception) {
                LogUtil.e(AppConfig.TAG, "AppIntegrationApi: failed to fetch notification", e)
                null
            }
        }

    /**
     * Only the 2xx range passes; for example, 204 passes and 304 does not.
     */
    private fun isSuccess(code: Int): Boolean = code in 200..299

    private fun extractErrorMessage(body: String?): String? {
        if (body.isNullOrBlank()) return null
        val json = JsonUtil.parseString(body) ?: return null
        // Tries the keys in this order and returns the first value that is a non-blank JSON
        // primitive, skipping objects, arrays and blank strings.
        return listOf("message", "error", "detail")
            .firstNotNullOfOrNull { key ->
                json.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
            }
    }
}
