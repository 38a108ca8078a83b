package app.proxyauth

import bz0.b0_2
import bz0.b_2
import bz0.d0_2
import bz0.f0_2
import bz0.h_2
import bz0.o_2
import bz0.q_2
import bz0.v
import java.io.IOException
import java.net.Authenticator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy

/**
 * Answers Basic challenges with credentials from java.net.Authenticator, adding the matching
 * authorization header to a copy of the request.
 */
class BasicProxyAuthenticator(private val defaultDns: q_2 = q_2.a) : b_2 {

    // Direct connections resolve the URL host; otherwise the proxy's own address is used.
    @Throws(IOException::class)
    private fun Proxy.resolveProxyAddress(url: v, dns: q_2): InetAddress {
        when (type()) {
            Proxy.Type.DIRECT -> return dns.a(url.i()).first()
            else -> {}
        }

        // For a non-direct proxy the address must be an InetSocketAddress, or the cast throws.
        return (address() as InetSocketAddress).address
    }

    @Throws(IOException::class)
    override fun a(
        route: f0_2?,
        response: d0_2
    ): b0_2? {
        val challenges: List<h_2> = response.f()
        val request: b0_2 = response.y()
        val url: v = request.k()
        // 407 means the proxy, not the server, asks for credentials
        val usingProxy: Boolean = response.g() == 407
        val proxy: Proxy = route?.b() ?: Proxy.NO_PROXY

        // Challenges are tried in order; the first Basic one that yields credentials wins, and the
        // rest are skipped.
        for (challenge: h_2 in challenges) {
            if (!"Basic".equals(challenge.c(), ignoreCase = true)) {
                continue
            }

            // Without a route, hosts are resolved with the default DNS.
            val routeDns = route?.a()?.c() ?: defaultDns
            val auth: PasswordAuthentication?
            if (usingProxy) {
                // Host and port come from the route's proxy, not from the request URL.
                val inetSocketAddress = proxy.address() as InetSocketAddress
                auth = Authenticator.requestPasswordAuthentication(
                    inetSocketAddress.hostName,
                    proxy.resolveProxyAddress(url, routeDns),
                    inetSocketAddress.port,
                    url.v(),
                    challenge.b(),
                    challenge.c(),
                    url.x(),
                    Authenticator.RequestorType.PROXY
                )
            } else {
                auth = Authenticator.requestPasswordAuthentication(
                    url.i(),
                    proxy.resolveProxyAddress(url, routeDns),
                    url.o(),
                    url.v(),
                    challenge.b(),
                    challenge.c(),
                    url.x(),
                    Authenticator.RequestorType.SERVER
                )
            }
            if (auth != null) {
                // The header must match who asked: a 407 from the proxy or the server.
                val authorization = if (usingProxy) "Proxy-Authorization" else "Authorization"
                val credential: String = o_2.a(
                    auth.userName, String(auth.password),
                    challenge.a()
                )
                return request.i().e(authorization, credential).b()
            }
        }
        // Null when no Basic challenge produced credentials.
        return null
    }
}
