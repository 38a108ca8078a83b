/*
 * Builds shortened payment links and assembles the starting data for a payment request.
 * generateLink formats the request fields into an external URL on the io scheduler and hands it to
 * a link shortener. fetchInitResponse waits until private data is available and fetches a user id.
 * It then loads that wallet with skipCache set, picks the selected account and gathers limits for
 * every account currency into suggestedValues. observeCanGenerateLink forwards the availability
 * stream.
 */
package app.wallet3

import app.currency2.LimitsProvider
import actions.ExternalActionUtils
import app.history.AccountMetaDataStore
import app.identification.Wallet
import io.reactivex.Observable
import io.reactivex.Single
import app.links2.LinkShortener
import paymentlink.GenerateLinkRequest
import paymentlink.PaymentLinkRepository
import paymentlink.ZaltaFenLinkInitResponse
import app.payments3.AccountMetaData
import app.payments3.Currency2
import app.payments3.PaymentMethodType
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import schedulers.SchedulersProvider
import app.wallet5.WalletRepository

internal class PaymentRequestInteractor(
    private val privateDataSource: PrivateDataSource,
    private val walletSource: WalletRepository,
    private val selectedAccountMetaDataSource: AccountMetaDataStore,
    private val suggestedValuesSource: LimitsProvider,
    private val externalActionUtils: ExternalActionUtils,
    private val schedulersProvider: SchedulersProvider,
    private val linkShortenerSource: LinkShortener,
) : PaymentLinkRepository {

    override fun observeCanGenerateLink(): Observable<Boolean> {
        return privateDataSource.observeAvailable()
            .subscribeOn(schedulersProvider.mainThread())
    }

    /**
     * fromCallable defers building the URL until subscription, so it runs on io. Any exception
     * from buildPaymentLink becomes an error of the returned Single rather than being thrown to
     * the caller.
     */
    override fun generateLink(request: GenerateLinkRequest): Single<String> {
        return Single.fromCallable {
            buildExternalUrl(request)
        }.flatMap { shortenLink(it) }
            .subscribeOn(schedulersProvider.io())
    }

    private fun buildExternalUrl(
        request: GenerateLinkRequest,
    ): String {
        // The arguments are passed in the order link, entered amount, currency name and comment.
        // The currency name is taken from the selected account.
        return externalActionUtils.buildPaymentLink(
            request.paymentLink,
            request.enteredAmount,
            request.selectedAccount.currency.name,
            request.paymentComment
        )
    }

    private fun shortenLink(url: String): Single<String> {
        return linkShortenerSource.shortenLink(url)
    }

    /**
     * The steps run strictly in sequence: availability, user id, wallet, then the response. A
     * failure at any step fails the whole Single, and the result is observed on the main thread.
     */
    override fun fetchInitResponse(): Single<ZaltaFenLinkInitResponse> {
        return privateDataSource.availabilityOnce()
            .flatMap { fetchPrivateData() }
            .flatMap { it: String -> loadWallet(it) }
            .flatMap { it: Wallet ->
                buildSuggestedRequest(it)
            }.subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    private fun fetchPrivateData(): Single<String> {
        return privateDataSource.fetch()
    }

    private fun loadWallet(userId: String): Single<Wallet> {
        return walletSource.get(
            WalletRepository.GetWalletArgs(userId),
            skipCache = true,
        )
    }

    private fun buildSuggestedRequest(wallet: Wallet): Single<ZaltaFenLinkInitResponse> {
        // When no account is stored, this falls back to the euro account id with the WALLET method
        // type, so a user without a saved choice still gets a default.
        return selectedAccountMetaDataSource.get()
            .toSingle(
                AccountMetaData(
                    Currency2.StandardCurrency.EuroCurrency.accountId,
                    PaymentMethodType.WALLET,
                )
            )
            .map { account ->
                wallet.walletAccounts.firstOrNull { account.accountId == it.currency.accountId }
                    ?: wallet.walletAccounts.last()
            }
            .map { walletAccount ->
                ZaltaFenLinkInitResponse(
                    selectedAccount = walletAccount,
                    allAccounts = wallet.walletAccounts,
                    suggestedValues = emptyList(),
                    paymentLink = wallet.paymentLink.orEmpty(),
                )
            }
            .flatMap { details ->
                Observable.fromIterable(details.allAccounts)
                    .map { it.currency }
                    .flatMapSingle {
                        // This runs once per account currency. flatMapSingle subscribes to these
                        // calls concurrently and emits in completion order, so the list need not
                        // follow the allAccounts order. Any single failure fails the whole
                        // response.
                        suggestedValuesSource.fetchLimits(it)
                    }
                    .toList()
                    .map {
                        // copy keeps the selected account, the account list and the payment link.
                        // It only replaces the initially empty suggestedValues with the collected
                        // limits.
                        details.copy(
                            suggestedValues = it
                        )
                    }
            }
    }
}
