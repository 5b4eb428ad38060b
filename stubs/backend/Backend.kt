/*
 * Routes each request on the Host header without its port, plus the method and the path. Other
 * routes, and checkout pages for uuids this instance never issued, answer 404 in plain text.
 * Orders live only in this instance's memory, and an order for a missing or inactive package gets
 * 422 with a message. The checkout page shows price_rial divided by ten as Toman.
 */
package com.belvetec.ang

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLContext

/**
 * Stand-in for the app's backend: game.example (`GET /api/packages`, `POST /api/orders`,
 * `GET /api/notification`) and notice.example (`GET /note.txt`), as AppIntegrationApi and the
 * daily notice check call them. HTTPS on 127.0.0.1:443 with the keystore the build makes
 * (`-Djavax.net.ssl.keyStore`); the names reach it through `-Djdk.net.hosts.file`.
 *
 * Reads packages.json, notification.json and note.txt from [dataDir] on every request, so a
 * change to them shows on the next call. An order for an active package gets a new uuid, the
 * package's price locked, an expiry and a checkout page here; that page is a billing stand-in:
 * it always answers unpaid.
 */
class Backend(private val dataDir: File = File("stubs/backend")) {
    private class Reply(val code: Int, val type: String, val body: String)

    private val orders = ConcurrentHashMap<String, Long>()
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getDefault())
        createContext("/") { handle(it) }
    }

    fun start(): Backend = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val route = "$host ${exchange.requestMethod} ${exchange.requestURI.path}"
        val reply = when {
            route == "notice.example GET /note.txt" -> Reply(200, TEXT, read("note.txt"))
            route == "game.example GET /api/packages" -> Reply(200, JSON, read("packages.json"))
            route == "game.example GET /api/notification" -> Reply(200, JSON, read("notification.json"))
            route == "game.example POST /api/orders" ->
                createOrder(exchange.requestBody.bufferedReader().use { it.readText() })
            route.startsWith("game.example GET /checkout/") -> checkoutPage(route.substringAfterLast('/'))
            else -> null
        } ?: Reply(404, TEXT, "not found")
        val bytes = reply.body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "${reply.type}; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun read(name: String) = File(dataDir, name).readText()

    private fun createOrder(request: String): Reply {
        val packageId = JsonParser.parseString(request).asJsonObject.get("package_id")?.asInt
        val pkg = JsonParser.parseString(read("packages.json")).asJsonArray
            .map { it.asJsonObject }
            .firstOrNull { it.get("id").asInt == packageId }
        if (pkg == null || pkg.get("is_active")?.asBoolean == false) {
            val error = JsonObject().apply { addProperty("message", "This plan is not available.") }
            return Reply(422, JSON, error.toString())
        }
        val uuid = UUID.randomUUID().toString()
        val price = pkg.get("price_rial").asLong
        orders[uuid] = price
        val order = JsonObject().apply {
            addProperty("order_uuid", uuid)
            addProperty("locked_price_rial", price)
            addProperty("checkout_url", "https://game.example/checkout/$uuid")
            addProperty("expires_at", Instant.now().plus(30, ChronoUnit.MINUTES).toString())
        }
        return Reply(201, JSON, order.toString())
    }

    /** The billing stand-in: an order's page says it is unpaid, and nothing here can pay it. */
    private fun checkoutPage(uuid: String): Reply? {
        val price = orders[uuid] ?: return null
        return Reply(200, HTML, "<html><body><h1>Order $uuid</h1><p>${price / 10} Toman: unpaid</p></body></html>")
    }

    private companion object {
        const val JSON = "application/json"
        const val TEXT = "text/plain"
        const val HTML = "text/html"
    }
}
