/*
 * Passes the login flag and the wallet state through from their sources, subscribing on the
 * provided scheduler; neither call waits for availabilityOnce or reads a wallet id.
 */
package app.wallet3

import app.crypto2.PrivateDataSource
import io.reactivex.Observable
import io.reactivex.Single
import walletstate.WalletStateProvider
import statesource.WalletStateSource
import schedulers.SchedulersProvider
import app.accounts4.WalletState

class WalletStateRepository(
    private val privateDataSource: PrivateDataSource,
    private val walletStateSource: WalletStateSource,
    private val schedulersProvider: SchedulersProvider
) : WalletStateProvider {

    override fun observeLoggedIn(): Observable<Boolean> =
        privateDataSource.observeLoggedIn()
            .subscribeOn(schedulersProvider.scheduler())

    override fun getWalletState(): Single<WalletState> =
        walletStateSource.fetchState()
            .subscribeOn(schedulersProvider.scheduler())
}
