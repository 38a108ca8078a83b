/*
 * Picks the StoreBridge for a configuration; the Wbank case resolves a WalletFormViewModel,
 * passing the configuration's initial state as its Koin parameter.
 */
package app.lantevo

import app.checkout.state.WbankScreenState as StoreConfiguration
import app.di6.WalletFormViewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

fun Scope.resolveStore(
    configuration: StoreConfiguration,
): StoreBridge<*, *, *, *> = when (configuration) {
    is StoreConfiguration.Wbank -> {
        get<WalletFormViewModel>(parameters = { parametersOf(configuration.initialState) })
    }
}
