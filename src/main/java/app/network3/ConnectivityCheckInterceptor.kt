package app.network3

import android.net.ConnectivityManager
import app.connectivity.isNetworkAvailable
import okhttp3.Response
import okhttp3.Interceptor
import com.zallavo.domain.providers.connectivity.NoConnectionException

class ConnectivityCheckInterceptor(
    private val connectivityManager: ConnectivityManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // When isNetworkAvailable reports false, the chain is never called and
        // NoConnectionException is thrown instead.
        return if (isNetworkAvailable(connectivityManager)) {
            chain.proceed(chain.request())
        } else {
            throw NoConnectionException()
        }
    }
}
