package statesource

import io.reactivex.Single
import app.accounts4.WalletState

/**
 * Fetches the wallet's state; no wallet id is needed.
 */
interface WalletStateSource {
    fun fetchState(): Single<WalletState>
}
