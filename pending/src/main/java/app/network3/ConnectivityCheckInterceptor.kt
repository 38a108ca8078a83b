package app.network3

import android.net.ConnectivityManager
import app.connectivity.isNetworkAvailable
import bz0.d0_2
import bz0.w_2
import com.zallavo.domain.providers.connectivity.NoConnectionException

class ConnectivityCheckInterceptor(
    private val connectivityManager: ConnectivityManager
) : w_2 {
    override fun a(chain: w_2.a_2): d0_2 {
        // When isNetworkAvailable reports false, the chain is never called and
        // NoConnectionException is thrown instead.
        return if (isNetworkAvailable(connectivityManager)) {
            chain.a(chain.j())
        } else {
            throw NoConnectionException()
        }
    }
}
