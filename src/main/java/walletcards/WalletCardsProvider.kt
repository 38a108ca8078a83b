package walletcards

import app.datastate.Resource
import app.identification.Wallet
import app.model2.PaymentAccount
import io.reactivex.Observable

/** The wallet together with its card accounts, as a loading/error/data resource. */
interface WalletCardsProvider {
    fun observeCards(): Observable<Resource<Pair<Wallet, List<PaymentAccount.CardAccount>>>>
}
