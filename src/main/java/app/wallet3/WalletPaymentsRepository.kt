/*
 * Runs wallet payment operations over RxJava on the io scheduler. To submit a payment, it attaches
 * the current dynamic links to the request source, waits for private-data availability, and then
 * creates the payment. To prepare an external-card top-up, it loads the wallet, the active cards
 * and the CARD_IN payment method together. It then adds suggested limits for each account
 * currency. Card precalculation sends an external-card precalc request for the selected card.
 */
package app.wallet3

import app.card.WalletCardsGateway
import app.card.WalletCardsGateway.GetExternalCardsArgs
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.currency2.LimitsProvider
import app.identification.Wallet
import app.links.LinksRepository
import app.links.LinksRepository.Links
import app.links.linksOrDefault
import app.payment4.PaymentService
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentRequest.Source
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.Currency2.StandardCurrency
import app.wallet5.WalletRepository
import app.wallet5.WalletRepository.GetWalletArgs
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import payment.card.CardStatus
import payment.card.ExternalCard
import payment.card.ExternalCardPaymentInitResponse
import payments2.PaymentMethodV2
import payments2.PaymentType
import payments2.TransactionCategory
import schedulers.SchedulersProvider
import walletpayments.WalletPayments

class WalletPaymentsRepository(
    private val privateDataSource: PrivateDataSource,
    private val paymentsV2Source: PaymentService,
    private val walletSource: WalletRepository,
    private val suggestedValuesSource: LimitsProvider,
    private val externalCardsSource: WalletCardsGateway,
    private val schedulersProvider: SchedulersProvider,
    private val dynamicLinkSource: LinksRepository,
) : WalletPayments {

    /**
     * Links are resolved first, through `linksOrDefault`, so every submitted request carries links
     * in its source.
     */
    override fun submitPayment(request: SubmitPaymentRequest): Single<SubmitPaymentResponse> {
        return dynamicLinkSource
            .linksOrDefault()
            .flatMap { submitPaymentRequest(request, links = it) }
            .subscribeOn(schedulersProvider.io())
    }

    override fun observeAvailability(): Observable<Boolean> =
        privateDataSource
            .observeAvailability()
            .subscribeOn(schedulersProvider.io())

    /**
     * Unsubscription is also moved to io, so disposing of the chain does not cancel the network
     * work on the caller's thread.
     */
    override fun loadExternalCardPaymentInit(): Single<ExternalCardPaymentInitResponse> {
        return privateDataSource
            .walletId()
            .flatMap { walletId ->
                loadPaymentMethods(walletId)
            }
            .flatMap { response -> buildWalletState(response) }
            .subscribeOn(schedulersProvider.io())
            .unsubscribeOn(schedulersProvider.io())
    }

    /**
     * Waits for availability before sending the precalc request built from the method, currency,
     * amount and selected card id.
     */
    override fun precalculateCardPayment(
        paymentMethodV2: PaymentMethodV2,
        currency: StandardCurrency,
        amount: String,
        accountBalance: String,
        selectedCardId: String,
    ): Single<TransferResult> =
        privateDataSource
            .availabilityOnce()
            .flatMap { isAvailable -> startPaymentWithCard(paymentMethodV2, currency, amount, selectedCardId, isAvailable) }
            .subscribeOn(schedulersProvider.io())

    private fun startPaymentWithCard(
        paymentMethodV2: PaymentMethodV2,
        currency: StandardCurrency,
        amount: String,
        selectedCardId: String,
        isAvailable: Boolean,
    ): Single<TransferResult> {
        return paymentsV2Source
                .precalculate(
                        PrecalcRequest.FromPrecalcRequest.FromExternalCardPrecalcRequest(
                            paymentMethodV2 = paymentMethodV2,
                            currency = currency,
                            amount = amount,
                            externalCardId = selectedCardId
                        )
                )
    }

    /**
     * Runs one limits request per account currency and replaces `suggestedValues` with the
     * results. `flatMapSingle` emits values as they finish, so their order may differ from the
     * order of the accounts. No accounts gives an empty list.
     */
    private fun buildWalletState(response: ExternalCardPaymentInitResponse): Single<ExternalCardPaymentInitResponse>? {
        return Observable
            .fromIterable(response.accounts)
            .map { account -> account.currency }
            .flatMapSingle { currency -> fetchSuggestedValues(currency) }
            .toList()
            .map { values ->
                response.copy(
                    suggestedValues = values
                )
            }
    }

    private fun fetchSuggestedValues(currency: StandardCurrency) =
        suggestedValuesSource.fetchLimits(currency = currency)

    /**
     * The three requests run through `Singles.zip`. The wallet and the cards skip the cache, and a
     * failure in any one fails the whole load.
     */
    private fun loadPaymentMethods(walletId: String): Single<ExternalCardPaymentInitResponse> {
        val walletSingle = walletSource
            .get(
            args = GetWalletArgs(
                walletId = walletId,
            ),
            skipCache = true
        )
        val cardsSingle = externalCardsSource
            .get(
            args = GetExternalCardsArgs(
                walletId = walletId
            ),
            skipCache = true
        )
        val activeCardsSingle = cardsSingle.map { filterActiveCards(cards = it) }
        val methodsSingle = paymentsV2Source.getPaymentMethods(
            category = TransactionCategory.TOP_UP
        )
        val zipped = Singles.zip(
            walletSingle,
            activeCardsSingle,
            methodsSingle.map { findCardInMethod(methods = it) }
        )
        return zipped.map { triple -> combineWalletState(triple) }
    }

    private fun filterActiveCards(cards: List<ExternalCard>): List<ExternalCard> {
        val result = cards.filter { externalCard -> externalCard.status == CardStatus.ACTIVE }.toMutableList()
        // A placeholder card is always appended last, so the list is never empty. For example, 3
        // cards with 2 active give 3 entries.
        result.add(ExternalCard.getEmpty())
        return result
    }

    private fun findCardInMethod(methods: List<PaymentMethodV2>): PaymentMethodV2 {
        // `first` throws NoSuchElementException when no CARD_IN method exists. Inside the map,
        // this becomes an error for the whole init.
        return methods.first { paymentMethod ->
            paymentMethod.type == PaymentType.CARD_IN
        }
    }

    /**
     * `suggestedValues` starts empty here and is filled afterwards by `buildWalletState`.
     */
    private fun combineWalletState(triple: Triple<Wallet, List<ExternalCard>, PaymentMethodV2>): ExternalCardPaymentInitResponse {
        return ExternalCardPaymentInitResponse(
            accounts = triple.first.walletAccounts,
            externalCards = triple.second,
            paymentMethods = listOf(triple.third),
            suggestedValues = listOf()
        )
    }

    /**
     * The payment is created only after `availabilityOnce` emits.
     */
    private fun submitPaymentRequest(request: SubmitPaymentRequest, links: Links): Single<SubmitPaymentResponse>? {
        return privateDataSource
            .availabilityOnce()
            .flatMap { isAvailable -> submitWithPaymentState(request, links, isAvailable) }
    }

    /**
     * An existing source keeps its other fields and only its deeplinks are replaced. Without a
     * source, a new Source carrying just the links is used.
     */
    private fun submitWithPaymentState(request: SubmitPaymentRequest, links: Links, isAvailable: Boolean): Single<SubmitPaymentResponse>? {
        val source = request
            .source
            ?.copy(links = links) ?: Source(links = links)

        // The payment is created from a data-class copy of the request with the new source, so the
        // caller's request object is left as it was.
        return paymentsV2Source
                .createPayment(
                    request.copy(
                        source = source
                    )
                )
    }
}
