/*
 * Serves the card withdrawal flow by turning payment API calls into Rx chains over the payment,
 * wallet, card, limits and links sources, each subscribed on the io scheduler. sendRequest,
 * createPayment and addCardHolder first wait for privateDataSource.availabilityOnce, so they send
 * nothing to a backend until private data reports itself available. getStatus works in two stages:
 * it combines wallet, cards and payment methods, then fetches limits for each account and copies
 * them in. sendRequest attaches the current links to the request source before submitting.
 */
package app.wallet3

import app.card.WalletCardsGateway
import app.card.WalletCardsGateway.GetExternalCardsArgs
import app.crypto2.PrivateDataSource
import app.crypto2.availabilityOnce
import app.currency2.LimitsProvider
import app.identification.WalletPermission
import app.links.LinksRepository
import app.links.linksOrDefault
import app.payment4.PaymentService
import app.payment5.PrecalcRequest.ToPrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.Currency2
import app.wallet5.WalletRepository
import app.wallet5.WalletRepository.GetWalletArgs
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import payment.card.CardOwner
import payment.card.CardStatus
import payment.card.ExternalCard
import payment.card.ExternalCardPaymentInitResponse
import payments2.PaymentMethodV2
import payments2.PaymentType
import payments2.TransactionCategory
import paymentapi.PaymentApi
import schedulers.SchedulersProvider

class CardPaymentRepository(
    private val privateDataSource: PrivateDataSource,
    private val paymentsV2Source: PaymentService,
    private val walletSource: WalletRepository,
    private val suggestedValuesSource: LimitsProvider,
    private val externalCardsSource: WalletCardsGateway,
    private val schedulersProvider: SchedulersProvider,
    private val dynamicLinkSource: LinksRepository,
) : PaymentApi {
    /**
     * Links are resolved before availability is awaited, and only then is the payment created. If
     * either upstream fails, createPayment is never called.
     */
    override fun sendRequest(request: SubmitPaymentRequest): Single<SubmitPaymentResponse> =
        dynamicLinkSource.linksOrDefault()
            .flatMap { links ->
                privateDataSource.availabilityOnce
                    .flatMap {
                        // Keeps any existing source fields and replaces only the links. A request
                        // with no source gets a fresh Source that holds just the links.
                        val source =
                            request.source?.copy(links = links) ?: SubmitPaymentRequest.Source(links = links)
                        paymentsV2Source.createPayment(request.copy(source = source))
                    }
            }
            .subscribeOn(schedulersProvider.io())

    /**
     * Passes through privateDataSource.onAvailable, the same availability signal that
     * walletUpdates-style callers and the availabilityOnce waits depend on.
     */
    override fun observeLoading(): Observable<Boolean> =
        privateDataSource.onAvailable.subscribeOn(schedulersProvider.io())

    /**
     * The wallet's TOKENIZE_CARD_FOR_WITHDRAWAL permission decides both which card owners are
     * queried and whether a blank card entry is appended. Without it, only sender cards are
     * listed.
     */
    override fun getStatus(): Single<ExternalCardPaymentInitResponse> =
        privateDataSource.accountId()
            .flatMap { accountId ->
                walletSource.get(GetWalletArgs(accountId), true)
                    .flatMap { wallet ->
                        val owners = if (wallet.permissions.contains(WalletPermission.TOKENIZE_CARD_FOR_WITHDRAWAL)) {
                            listOf(CardOwner.SENDER, CardOwner.RECIPIENT)
                        } else {
                            listOf(CardOwner.SENDER)
                        }
                        // zip waits for both requests and fails if either one fails.
                        Singles.zip(
                            externalCardsSource.get(GetExternalCardsArgs(accountId, owner = owners), true)
                                .map {
                                    // Only ACTIVE cards reach the response.
                                    it.filter { card -> card.status == CardStatus.ACTIVE }
                                },
                            paymentsV2Source.getPaymentMethods(TransactionCategory.WITHDRAWAL)
                                .map {
                                    it.filter { pm ->
                                        pm.type == PaymentType.CARD_OUT ||
                                            pm.type == PaymentType.CARD_OUT_ANY_CARD
                                    }
                                }
                        )
                            .map {
                                val (cards, pms) = it
                                // suggestedValues is left empty here, and the next stage fills it
                                // with limits fetched for each account's currency. flatMapSingle
                                // does not keep source order, so the limits list follows
                                // completion order. An empty account list yields an empty list,
                                // and one failed fetch fails the whole Single.
                                ExternalCardPaymentInitResponse(
                                    accounts = wallet.walletAccounts,
                                    externalCards = if (wallet.permissions.contains(WalletPermission.TOKENIZE_CARD_FOR_WITHDRAWAL)) {
                                        // ExternalCard.getEmpty() is appended after the active
                                        // cards, and only when the wallet may tokenize a card for
                                        // withdrawal.
                                        cards + ExternalCard.getEmpty()
                                    } else {
                                        cards
                                    },
                                    paymentMethods = pms,
                                    suggestedValues = emptyList()
                                )
                            }
                    }
            }
            .flatMap { response ->
                Observable.fromIterable(response.accounts)
                    .map { it.currency }
                    .flatMapSingle { suggestedValuesSource.fetchLimits(it) }
                    .toList()
                    .map { response.copy(suggestedValues = it) }
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.io())

    /**
     * Runs only a precalculation, not a transfer. selectedCardId becomes toCardTokenId and may be
     * null.
     */
    override fun createPayment(
        paymentMethodV2: PaymentMethodV2,
        currency: Currency2.StandardCurrency,
        amount: String,
        accountBalance: String,
        selectedCardId: String?,
    ): Single<TransferResult> = privateDataSource.availabilityOnce
        .flatMap {
            paymentsV2Source.precalculate(
                ToPrecalcRequest.ToExternalCardPrecalcRequest(
                    paymentMethodV2 = paymentMethodV2,
                    currency = currency,
                    amount = amount,
                    toCardTokenId = selectedCardId
                )
            )
        }
        .subscribeOn(schedulersProvider.io())

    /**
     * Saves the card with the owner fixed to RECIPIENT. The Completable finishes when saveCard
     * does and carries its errors.
     */
    override fun addCardHolder(
        id: String,
        firstName: String,
        lastName: String,
        middleName: String?,
        cardDetails: String,
    ): Completable = privateDataSource.availabilityOnce
        .flatMapCompletable {
            externalCardsSource.saveCard(
                id,
                firstName,
                lastName,
                middleName,
                cardDetails,
                CardOwner.RECIPIENT
            )
        }
        .subscribeOn(schedulersProvider.io())
}
