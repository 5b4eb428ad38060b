package com.belvetec.ang.handler

import com.belvetec.ang.dto.CreateOrderResponse
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import javax.net.ssl.SSLContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The backend's replies as AppIntegrationApi reads them, from a server that answers [reply]. */
@RunWith(RobolectricTestRunner::class)
class AppIntegrationApiTest {
    private var reply = 200 to ""
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getDefault())
        createContext("/") { exchange ->
            val body = reply.second.toByteArray()
            exchange.sendResponseHeaders(reply.first, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private fun order(code: Int, body: String): ApiResult<*> {
        reply = code to body
        return runBlocking { AppIntegrationApi.createOrder(1) }
    }

    @Test
    fun packagesKeepTheActiveOnesInSortOrder() {
        val list = """[{"id":1,"sort_order":5},{"id":2,"sort_order":1,"is_active":false},{"id":3,"sort_order":2}]"""
        reply = 200 to list
        assertEquals(listOf(3, 1), runBlocking { AppIntegrationApi.fetchPackages() }.map { it.id })
        reply = 500 to list
        assertEquals(emptyList<Any>(), runBlocking { AppIntegrationApi.fetchPackages() })
        reply = 200 to """{"id":1}"""
        assertEquals(emptyList<Any>(), runBlocking { AppIntegrationApi.fetchPackages() })
    }

    @Test
    fun orderRepliesMapToSuccessInvalidOrFailed() {
        val ok = order(201, """{"order_uuid":"u1","checkout_url":"https://game.example/checkout/u1"}""")
        assertEquals("u1", ((ok as ApiResult.Success<*>).value as CreateOrderResponse).order_uuid)
        // A 2xx without a checkout_url, or with no body, counts as failed.
        assertEquals(ApiResult.Failed, order(201, """{"order_uuid":"u1"}"""))
        assertEquals(ApiResult.Failed, order(200, ""))
        assertEquals(ApiResult.Failed, order(500, """{"message":"down"}"""))
        // 422: message, then error, then detail; blank or non-text values are skipped.
        assertEquals(ApiResult.Invalid("m"), order(422, """{"detail":"d","error":"e","message":"m"}"""))
        assertEquals(ApiResult.Invalid("e"), order(422, """{"error":"e","detail":"d"}"""))
        assertEquals(ApiResult.Invalid("d"), order(422, """{"message":" ","error":{"x":1},"detail":"d"}"""))
        assertEquals(ApiResult.Invalid(""), order(422, "not json"))
    }
}
