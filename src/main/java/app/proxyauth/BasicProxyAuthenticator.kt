/*
 * Answers OkHttp challenges that use the Basic scheme by asking the JVM-wide
 * java.net.Authenticator for a user name and password. authenticate goes through the response's
 * challenges and skips any that are not Basic. On a 407 it asks with the proxy's host and port,
 * and otherwise with the URL's. resolveProxyAddress supplies the InetAddress for that lookup. The
 * first challenge that yields credentials returns a copy of the request with a Basic header. If
 * none does, returning null makes OkHttp stop retrying and hand back the response.
 */
package app.proxyauth

import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.Challenge
import okhttp3.Credentials
import okhttp3.Dns
import okhttp3.HttpUrl
import java.io.IOException
import java.net.Authenticator
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy

class BasicProxyAuthenticator(private val defaultDns: Dns = Dns.SYSTEM) : okhttp3.Authenticator {

    // Direct connections resolve the URL host; otherwise the proxy's own address is used.
    @Throws(IOException::class)
    private fun Proxy.resolveProxyAddress(url: HttpUrl, dns: Dns): InetAddress {
        when (type()) {
            // On a direct route, the URL host is resolved and its first address is used.
            Proxy.Type.DIRECT -> return dns.lookup(url.host).first()
            else -> {}
        }

        // A non-direct proxy is cast to InetSocketAddress and its address is returned.
        return (address() as InetSocketAddress).address
    }

    @Throws(IOException::class)
    override fun authenticate(
        route: Route?,
        response: Response
    ): Request? {
        val challenges: List<Challenge> = response.challenges()
        val request: Request = response.request
        val url: HttpUrl = request.url
        // 407 means the proxy, not the server, asks for credentials
        val usingProxy: Boolean = response.code == 407
        val proxy: Proxy = route?.proxy ?: Proxy.NO_PROXY

        for (challenge: Challenge in challenges) {
            if (!"Basic".equals(challenge.scheme, ignoreCase = true)) {
                continue
            }

            // The route's Dns is preferred, and defaultDns covers only a null route.
            val routeDns = route?.address?.dns ?: defaultDns
            val auth: PasswordAuthentication?
            if (usingProxy) {
                val inetSocketAddress = proxy.address() as InetSocketAddress
                auth = Authenticator.requestPasswordAuthentication(
                    inetSocketAddress.hostName,
                    proxy.resolveProxyAddress(url, routeDns),
                    inetSocketAddress.port,
                    url.scheme,
                    challenge.realm,
                    challenge.scheme,
                    url.toUrl(),
                    Authenticator.RequestorType.PROXY
                )
            } else {
                auth = Authenticator.requestPasswordAuthentication(
                    url.host,
                    proxy.resolveProxyAddress(url, routeDns),
                    url.port,
                    url.scheme,
                    challenge.realm,
                    challenge.scheme,
                    url.toUrl(),
                    Authenticator.RequestorType.SERVER
                )
            }
            // A null result means no credentials for this challenge, so the loop moves on.
            if (auth != null) {
                // Proxy-Authorization answers a 407, and Authorization answers any other code.
                val authorization = if (usingProxy) "Proxy-Authorization" else "Authorization"
                // Encodes "user:password" in Base64 using the challenge's charset.
                val credential: String = Credentials.basic(
                    auth.userName, String(auth.password),
                    challenge.charset
                )
                return request.newBuilder().header(authorization, credential).build()
            }
        }
        return null
    }
}
