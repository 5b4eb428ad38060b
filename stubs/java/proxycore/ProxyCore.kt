/*
 * Keeps one TCP socket as the running state: isRunning holds only while that socket is connected
 * and open, and stop closes and clears it.
 */
package proxycore

import java.net.InetSocketAddress
import java.net.Socket

/**
 * Stand-in for the proxy core, the native engine that would carry the VPN interface's traffic to
 * the server (no registry here serves it). Starting opens a TCP connection to the server's address
 * and port and holds it until [stop]: it succeeds when the server accepts, and throws the
 * connection's error otherwise. It carries no packets. [measureDelay] times a TCP connect.
 *
 * @param protect keeps a socket out of the VPN interface before it connects (VpnService.protect).
 */
class ProxyCore(private val protect: (Socket) -> Boolean) {
    @Volatile
    private var link: Socket? = null

    val isRunning: Boolean get() = link?.isConnected == true && link?.isClosed == false

    /** Connects to [address]:[port] for the interface [tunFd]; throws when the server is not reached. */
    @Suppress("UNUSED_PARAMETER")
    fun start(address: String, port: Int, tunFd: Int) {
        link = connect(address, port)
    }

    fun stop() {
        link?.close()
        link = null
    }

    private fun connect(address: String, port: Int): Socket = Socket().also {
        protect(it)
        try {
            it.connect(InetSocketAddress(address, port), TIMEOUT_MS)
        } catch (e: Exception) {
            it.close()
            throw e
        }
    }

    companion object {
        private const val TIMEOUT_MS = 5_000

        /** The TCP connect time to [address]:[port] in ms; throws when the server is not reached. */
        fun measureDelay(address: String, port: Int): Long {
            val begin = System.nanoTime()
            ProxyCore { true }.connect(address, port).close()
            // Under 1 ms counts as 1: the app stores 0 for untested.
            return ((System.nanoTime() - begin) / 1_000_000L).coerceAtLeast(1L)
        }
    }
}
