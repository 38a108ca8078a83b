package walletstate

import io.reactivex.Observable
import io.reactivex.Single
import app.accounts4.WalletState

/**
 * Whether a user is logged in, and the wallet's state as the server last reported it.
 */
interface WalletStateProvider {
    fun observeLoggedIn(): Observable<Boolean>

    fun getWalletState(): Single<WalletState>
}
