/*
 * Fetches the limits account of a currency for the current wallet after availabilityOnce, and on
 * success pulses the RefreshController.
 */
package app.wallet3

import app.model2.PaymentAccount
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.history.CurrencyLimitsSource
import app.payments3.Currency2
import app.payments4.RefreshController
import currency2.CurrencyRateSource
import io.reactivex.Single
import schedulers.SchedulersProvider

class WalletRefreshRepository(
    private val schedulersProvider: SchedulersProvider,
    private val accountSource: CurrencyLimitsSource,
    private val privateDataSource: PrivateDataSource,
    private val refreshSignalDataSource: RefreshController
) : CurrencyRateSource {

    /**
     * The wallet id is read inside fetchAccountAndRefresh, after the gate, so a failed
     * availabilityOnce skips both the lookup and the refresh.
     */
    override fun fetchRate(currency: Currency2): Single<PaymentAccount.WalletAccount> {
        return privateDataSource.availabilityOnce()
            .flatMap {
                fetchAccountAndRefresh(
                    currency = currency
                )
            }
            .subscribeOn(schedulersProvider.scheduler())
    }

    /**
     * doOnSuccess runs refreshSignal before the account is passed downstream, so the signal fires
     * only when the lookup succeeds and never on error.
     */
    private fun fetchAccountAndRefresh(currency: Currency2): Single<PaymentAccount.WalletAccount> =
        privateDataSource.getWalletId()
            .flatMap { walletId ->
                fetchAccount(
                    walletId = walletId,
                    currency = currency
                )
            }
            .doOnSuccess { refreshSignal(it) }

    private fun fetchAccount(walletId: String, currency: Currency2): Single<PaymentAccount.WalletAccount> =
        accountSource.getCurrencyLimits(
            walletId = walletId,
            currency = currency
        )

    private fun refreshSignal(result: PaymentAccount.WalletAccount) {
        refreshSignalDataSource.refresh()
    }
}
