package app.network3

import android.net.ConnectivityManager
import network.ConnectivityHelper
import okhttp3.Response
import okhttp3.Interceptor
import com.zallavo.domain.providers.connectivity.NoConnectionException

class ConnectivityCheckInterceptor(
    private val connectivityManager: ConnectivityManager
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // When isOnline reports false, the chain is never called and
        // NoConnectionException is thrown instead.
        return if (ConnectivityHelper.isOnline(connectivityManager)) {
            chain.proceed(chain.request())
        } else {
            throw NoConnectionException()
        }
    }
}
