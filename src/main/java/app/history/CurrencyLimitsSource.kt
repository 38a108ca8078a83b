package app.history

import app.model2.PaymentAccount
import app.payments3.Currency2
import io.reactivex.Single

/** Loads the wallet's account in one currency, with its limits. */
interface CurrencyLimitsSource {
    fun getCurrencyLimits(walletId: String, currency: Currency2): Single<PaymentAccount.WalletAccount>
}
