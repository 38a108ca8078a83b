/*
 * Contract that fetches, per currency, a wallet account as an Rx Single.
 */
package currency2

import app.model2.PaymentAccount
import app.payments3.Currency2
import io.reactivex.Single

interface CurrencyRateSource {
    fun fetchRate(wallet: Currency2): Single<PaymentAccount.WalletAccount>
}
