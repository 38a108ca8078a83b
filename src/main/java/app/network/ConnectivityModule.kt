/*
 * Registers one shared ConnectivityProvider in Koin. The provider is a ConnectivityObserver built
 * from the ConnectivityManager found in the same scope.
 */
package app.network

import android.net.ConnectivityManager
import connectivity.ConnectivityProvider
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ConnectivityModule {
    val module = module {
        single<ConnectivityProvider> {
            createConnectivityObserver()
        }
    }

    private fun Scope.createConnectivityObserver(): ConnectivityProvider {
        val connectivityManager: ConnectivityManager = get()
        return ConnectivityObserver(connectivityManager)
    }
}
