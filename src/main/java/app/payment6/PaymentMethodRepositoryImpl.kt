/*
 * Turns backend data about card payment methods and payments into domain objects, and passes
 * payment actions on to three network APIs. Listing methods chains four steps: the card's method
 * list, the app language, one batch lookup of providers, and then each method side is filled in
 * with names, icons, arrival text and balance data from the card and wallet. Quoting calls the
 * precalculation endpoint, works out the fee and checks the paying side's balance. The create,
 * confirm, status and cancel calls map request objects to DTOs and back. Every result is an Rx
 * Single or Completable.
 */
package app.payment6

import android.content.Context
import androidx.annotation.DrawableRes
import app.dto.selectUrlForDensity
import app.identification.Wallet
import app.network2.PaymentsApi
import app.network2.WalletApi
import app.network2.WalletDataApi
import app.payment.card.CardPaymentApi.CalculateCardPaymentRequest
import app.payment.card.CardPaymentApi.CardPaymentCalculation
import app.payment.card.CardPaymentApi.ConfirmCardPaymentRequest
import app.payment.card.CardPaymentApi.ConfirmCardPaymentResponse
import app.payment.card.CardPaymentApi.CreateCardPaymentResponse
import app.payment.card.CardPaymentApi.CreateCardPaymentResponse.ExternalTerminalData
import app.paymentprovider.PaymentProviderDto
import app.payments.card.ConfirmCardPaymentRequestDto
import app.payments.card.CreateCardPaymentRequestDto
import app.payments3.AdditionalInfo
import app.payments3.Card
import app.payments3.CardPaymentMethod
import app.payments3.CardPaymentProvider
import app.payments3.ProductChannel
import app.payments3.Currency2 as Currency
import app.payments3.Fee
import app.payments3.PaymentMethod
import app.payments3.StringAmount
import app.payments3.currencyByCode
import app.payments3.currencyByNumericCode
import app.precalc4.PrecalcRequest
import card.CardPaymentMethodDto
import cards2.CardRepository.TransferDirection
import com.zallavo.wallet.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.rxkotlin.zipWith
import java.math.BigDecimal
import language.AppLanguageProvider
import strings.StringProvider

/**
 * The calls split across the injected clients: WalletApi serves payment lookup and precalculation,
 * WalletDataApi serves method lists and payment create, confirm and update, and PaymentsApi serves
 * provider details. The context supplies display metrics for image selection.
 */
class PaymentMethodRepositoryImpl(
    private val context: Context,
    private val restV1Api: WalletApi,
    private val terminalV1Api: WalletDataApi,
    private val terminalV2Api: PaymentsApi,
    private val languageProvider: AppLanguageProvider,
    private val stringProvider: StringProvider
) : WalletPaymentService {

    override fun listTransactions(
        wallet: Wallet,
        card: Card,
        direction: TransferDirection
    ): Single<List<CardPaymentMethod>> {
        // Picks the inbound or outbound method list for the card and pairs it with the current
        // language. It then fetches details for every provider those methods reference and
        // converts each method DTO.
        return terminalV1Api.getCardMethods(wallet.id, card.id)
            .map { it.body }
            .map { methodsResponse ->
                when (direction) {
                    TransferDirection.IN -> methodsResponse.inMethods
                    TransferDirection.OUT -> methodsResponse.outMethods
                }
            }
            .zipWith(languageProvider.getLanguageSingle())
            .flatMap { (methods, language) ->
                val methodPairs = methods.map { it.pair }

                // Both sides of every pair are collected and deduplicated, so a provider used by
                // several methods is requested once. For example, pairs A→B and A→C give the ids
                // A, B and C.
                val providersIds = methodPairs.flatMap { listOf(it.from, it.to) }
                    .map { it.id }
                    .toSet()
                    .toList()

                // With no methods there are no ids, so the provider request is skipped and an
                // empty provider list is used. Resolve then leaves names, notes and fees null, and
                // buildMethodEntry fills them in.
                if (providersIds.isEmpty()) {
                    Single.just(Triple<List<CardPaymentMethodDto>, List<PaymentProviderDto>, String>(methods, listOf(), language))
                } else {
                    terminalV2Api.getProviders(providersIds)
                        .map { Triple<List<CardPaymentMethodDto>, List<PaymentProviderDto>, String>(methods, it.body, language) }
                }
            }
            .map { (methodsDto, providers, language) ->
                methodsDto.map {
                    // Each method is resolved against the shared provider list, then completed
                    // using the wallet, card and direction.
                    it.toMethodEntry(providers, language, wallet, card, direction)
                }
            }
    }

    override fun cancelPayment(paymentId: String): Completable {
        // Loads the payment through one API and sends the same object back through updatePayment
        // on the other, keyed by the loaded paymentId. The response body is discarded.
        return restV1Api.getPayment(paymentId)
            .map { it.body }
            .flatMap { payment ->
                terminalV1Api.updatePayment(payment.paymentId, payment)
            }
            .ignoreElement()
    }

    override fun confirmPayment(paymentId: String): Completable {
        // Only success or failure is reported; the response content is ignored.
        return terminalV1Api.confirmPayment(paymentId)
            .ignoreElement()
    }

    override fun createPayment(request: CardPaymentCalculation): Single<CreateCardPaymentResponse> {
        // The calculation from requestQuote supplies the body: totalAmount is sent as amountReal,
        // paymentAmount as amount, and the currency by its enum name.
        return terminalV1Api.createPayment(
            CreateCardPaymentRequestDto(
                account = request.cardId,
                amountReal = request.totalAmount,
                amount = request.paymentAmount,
                currency = request.paymentCurrency.name,
                from = request.from,
                to = request.to
            )
        ).map { it.body }
            .map {
                // A terminal URL is optional; without one the external terminal data is null.
                CreateCardPaymentResponse(
                    it.paymentId,
                    it.paymentIdHash,
                    it.state,
                    it.nextPaymentId,
                    it.terminal?.sourceUrl?.let { ExternalTerminalData.fromUrl(it) }
                )
            }
    }

    override fun getPaymentStatus(request: ConfirmCardPaymentRequest): Single<ConfirmCardPaymentResponse> {
        // Sends the confirmation code for the payment and keeps only the payment id hash from the
        // reply.
        return terminalV1Api.confirmPaymentWithDetails(
            request.paymentId,
            ConfirmCardPaymentRequestDto(request.code)
        ).map { it.body }
            .map { ConfirmCardPaymentResponse(it.paymentIdHash) }
    }

    override fun requestQuote(request: CalculateCardPaymentRequest): Single<CardPaymentCalculation> {
        // The requested amount is sent with the ids of the method's two providers. The result is
        // built from the server's figures, not the request's.
        return restV1Api.precalculate(
            PrecalcRequest(
                amount = request.paymentAmount,
                currency = request.paymentCurrency.name,
                account = request.cardId,
                from = request.paymentMethod.from.id,
                to = request.paymentMethod.to.id
            )
        )
            .map { it.body }
            .map { payment ->
                val totalAmount = payment.getPayment().getAmountReal()
                val paymentAmount = payment.getPayment().getAmount()
                val paymentCurrency = payment.getPayment().getCurrency().currencyByCode()
                val fee = Fee.parse(payment.getCommission().getFormula())

                // A fixed money fee is used as it is. For any other fee kind, the fee is the real
                // amount minus the base amount, so totalAmount "105.50" and paymentAmount "100.00"
                // give "5.50". BigDecimal throws NumberFormatException on a non-numeric string,
                // which fails the Single.
                val feeAmount = if (fee is Fee.Money) {
                    fee.value
                } else {
                    BigDecimal(totalAmount)
                        .subtract(BigDecimal(paymentAmount))
                        .toString()
                }

                // A money fee carries its own numeric currency code; any other fee is stated in
                // the payment currency.
                val feeCurrency = if (fee is Fee.Money) {
                    fee.currencyId.currencyByNumericCode()
                } else {
                    paymentCurrency
                }

                // The balance check uses the total amount, which includes the fee.
                val insufficientBalance = isAmountOverBalance(
                    request.paymentMethod,
                    amount = totalAmount,
                    currency = paymentCurrency
                )

                CardPaymentCalculation(
                    payment.getPayment().getAccount(),
                    totalAmount,
                    paymentAmount,
                    paymentCurrency,
                    payment.getPayment().getFrom(),
                    payment.getPayment().getTo(),
                    feeAmount,
                    feeCurrency,
                    enoughFunds = !insufficientBalance
                )
            }
    }

    /**
     * Both provider sides are resolved first, so they carry the server's text and image URL before
     * defaults and additional info are added.
     */
    private fun CardPaymentMethodDto.toMethodEntry(
        providers: List<PaymentProviderDto>,
        language: String,
        wallet: Wallet,
        card: Card,
        direction: TransferDirection
    ): CardPaymentMethod {
        val from = pair.from.resolve(providers, language)
        val to = pair.to.resolve(providers, language)
        return CardPaymentMethod(
            from,
            to,
            restrictions.map {
                it.toDomain()
            }
        ).buildMethodEntry(
            wallet,
            card,
            direction
        )
    }

    /**
     * Keeps the name, arrival text and fee sent by the server, and fills missing ones with local
     * defaults; a missing fee becomes an empty string. The card reaches the name, icon and
     * virtual-card info only when this side's cardDirection matches the listing direction;
     * otherwise they get null.
     */
    private fun CardPaymentProvider.buildMethodEntry(
        wallet: Wallet,
        card: Card,
        direction: TransferDirection,
        cardDirection: TransferDirection
    ): CardPaymentProvider {
        return copy(
            name = name ?: getMethodName(card.takeIf {
                direction == cardDirection
            }),
            arrival = arrival ?: getFewMinutesText(),
            fee = fee.orEmpty(),
            imageFallbackRes = getMethodIcon(card.takeIf {
                direction == cardDirection
            }),
            additionalInfo = when (type) {
                PaymentMethod.CARD -> AdditionalInfo.NoInfo
                PaymentMethod.VIRTUAL_CARD -> AdditionalInfo.VirtualCardInfo(card.takeIf {
                    direction == cardDirection
                })
                // Wallet info always uses the card's currency, whatever the direction, and shows
                // the balance of the wallet account in that currency.
                PaymentMethod.WALLET -> AdditionalInfo.WalletInfo(card.currency.findCardCurrency(wallet))
            }
        )
    }

    private fun CardPaymentMethod.buildMethodEntry(
        wallet: Wallet,
        card: Card,
        direction: TransferDirection
    ): CardPaymentMethod {
        // The card belongs to the source side of outgoing transfers and to the target side of incoming ones
        return copy(
            from = from.buildMethodEntry(wallet, card, direction, TransferDirection.OUT),
            to = to.buildMethodEntry(wallet, card, direction, TransferDirection.IN)
        )
    }

    private fun CardPaymentMethodDto.PairDto.ProviderDto.resolve(
        providers: List<PaymentProviderDto>,
        language: String
    ): CardPaymentProvider {
        // A provider not in the list leaves name, arrival and fee null. The values
        // imageFallbackRes 0 and additionalInfo null are placeholders that buildMethodEntry
        // replaces.
        val provider = providers.firstOrNull { it.id == id }
        return CardPaymentProvider(
            id = id,
            type = code,
            name = provider?.name?.forLanguage(language),
            arrival = provider?.paymentNote?.forLanguage(language),
            fee = provider?.feeDescription?.forLanguage(language),
            imageUrl = selectUrlForDensity(
                context.resources.displayMetrics,
                provider?.imageSources
            ),
            imageFallbackRes = 0,
            additionalInfo = null
        )
    }

    /**
     * A VIRTUAL_CARD name needs a card with a PAN and shows the last four digits, so a PAN ending
     * in 1234 gives the virtual-card or plastic-card text with "1234". A null card, as on the side
     * opposite the listing direction, or a null PAN gives the unknown-card text.
     */
    private fun CardPaymentProvider.getMethodName(card: Card?): String {
        return when (type) {
            PaymentMethod.CARD -> stringProvider.getString(R.string.card_payment_methods_name_node_type_card)
            PaymentMethod.VIRTUAL_CARD -> {
                val cardPan = card?.pan

                if (card != null && cardPan != null) {
                    when (card.cardType) {
                        ProductChannel.VIRTUAL_CSC, ProductChannel.VIRTUAL_HOST -> {
                            stringProvider.getString(
                                R.string.card_payment_methods_name_node_type_virtual_card,
                                cardPan.takeLast(4)
                            )
                        }

                        ProductChannel.PLASTIC_HOST -> {
                            stringProvider.getString(
                                R.string.card_payment_methods_name_node_type_plastic_card,
                                cardPan.takeLast(4)
                            )
                        }
                    }
                } else {
                    stringProvider.getString(R.string.card_payment_methods_name_node_type_unknown_card)
                }
            }

            PaymentMethod.WALLET -> stringProvider.getString(R.string.card_payment_methods_name_node_type_wallet)
        }
    }

    @DrawableRes
    private fun CardPaymentProvider.getMethodIcon(card: Card?): Int {
        return when (type) {
            PaymentMethod.CARD -> R.drawable.ic_card_payment_method_node_type_card_on_background_icon
            // A null card gives the unknown icon. VIRTUAL_HOST and PLASTIC_HOST share the host
            // icon.
            PaymentMethod.VIRTUAL_CARD -> when (card?.cardType) {
                null -> R.drawable.ic_card_payment_method_node_type_virtual_card_unknown
                ProductChannel.VIRTUAL_CSC -> R.drawable.ic_card_payment_method_node_type_virtual_card
                ProductChannel.VIRTUAL_HOST, ProductChannel.PLASTIC_HOST -> R.drawable.ic_card_payment_method_node_type_virtual_card_host
            }
            PaymentMethod.WALLET -> R.drawable.ic_payment_method_node_type_wallet
        }
    }

    private fun getFewMinutesText(): String {
        return stringProvider.getString(R.string.payment_method_few_minutes)
    }

    private fun isAmountOverBalance(
        method: CardPaymentMethod,
        amount: String,
        currency: Currency
    ): Boolean {
        // Only the paying (from) side is checked. The method returns false, so funds count as
        // sufficient, whenever there is no balance to compare: no info, a plain card, a virtual
        // card without a card or a balance, or currencies whose names differ.
        val checkedCurrency = when (val additionalInfo = method.from.additionalInfo) {
            is AdditionalInfo.NoInfo -> return false
            is AdditionalInfo.VirtualCardInfo -> {
                val card = additionalInfo.card ?: return false
                val balance = card.balance ?: return false
                balance to card.currency
            }

            is AdditionalInfo.WalletInfo -> {
                additionalInfo.balance.value to additionalInfo.balance.currency
            }

            null -> return false
        }

        if (currency.name != checkedCurrency.second.name) {
            return false
        }

        // Compares the values as decimals. An amount of "150.00" against a balance of "100" is
        // over balance, so requestQuote sets enoughFunds to false; an amount equal to the balance
        // is not over.
        return BigDecimal(amount) > BigDecimal(checkedCurrency.first)
    }

    private fun Currency.findCardCurrency(wallet: Wallet): StringAmount {
        // first throws NoSuchElementException when no wallet account has this currency, and that
        // fails the listing Single.
        val walletCurrency = wallet.walletAccounts.first { it.currency == this }

        return StringAmount(walletCurrency.balance, walletCurrency.currency)
    }

    companion object
}
