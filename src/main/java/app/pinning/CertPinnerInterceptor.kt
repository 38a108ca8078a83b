package app.pinning

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor that checks the certificates of each TLS connection against the pins the
 * certificate pinner holds for the request's host; a mismatch fails the call with
 * SSLPeerUnverifiedException. Plain (non-TLS) connections have no handshake and pass.
 */
class CertPinnerInterceptor(private val certificatePinner: CertificatePinner) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val handshake = chain.connection()?.handshake()
        if (handshake != null) {
            certificatePinner.check(chain.request().url.host, handshake.peerCertificates)
        }
        return chain.proceed(chain.request())
    }
}
