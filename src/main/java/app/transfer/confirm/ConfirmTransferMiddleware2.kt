/*
 * Runs the confirm step of a transfer. On Confirm or a CONFIRM retry, it takes the latest state,
 * stores the sender and recipient card details under ids derived from the pre-calculation, fetches
 * the payment details and navigates to the payment screen. The steps are chained as Completables
 * ending in a Single, and the outcome is emitted as SenderAction.Success or, on any error in the
 * chain, SenderAction.Error. switchMapSingle disposes an in-flight confirm when a new forwarded
 * action arrives.
 */
package app.transfer.confirm

import domain.CardsRepository
import app.confirm.ConfirmTransferAnalyticsLog
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.confirm.sender
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.PaymentApi
import app.payment5.toDisplayText
import app.promo.KeyStore2
import app.screen.ScreenActions
import transfer2.PaymentMethodType
import app.transfer3.NavigateAction
import app.transfer3.PaymentMethod
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.CardDetails as SenderDetails
import app.transfer3.TransferEvent
import payment.card.CardOwner
import payments2.PaymentType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

class ConfirmTransferMiddleware2(
    private val repository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val promoCodeRepository: KeyStore2,
    private val cardsRepository: CardsRepository
) : LoggingMiddleware<PaymentOption, TransferEvent, ContinueWithData, ScreenAction>() {
    private companion object {
        /**
         * Actions are matched with contains, so equality decides, and a Retry passes only when it
         * equals Retry(CONFIRM).
         */
        private val forwardedActions: Set<TransferEvent> = setOf(
            SenderAction.Confirm,
            SenderAction.Retry(SenderAction.Retry.RetryType.CONFIRM)
        )
    }

    // Google Pay payments use the card state's own pre-calculation when it has one.
    private fun resolvePreCalc(state: PaymentOption) =
        (state as? PaymentOption.CardOption)?.preCalcGpay.let { googlePayPreCalc ->
            if (state.init.fromAccountType != PaymentMethodType.GPAY || googlePayPreCalc == null) {
                // Falls back to state.preCalc for non-GPAY methods, for non-card options and for a
                // card with no Google Pay pre-calculation.
                state.preCalc
            } else {
                googlePayPreCalc
            }
        }

    override fun bind(
        states: Observable<PaymentOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = actions
        .filter(forwardedActions::contains)
        .withLatestFrom(states) { _, state: PaymentOption -> state }
        .switchMapSingle { state: PaymentOption ->
            val preCalc = resolvePreCalc(state)
            // Card details are stored under the resolved pre-calculation id with the suffix
            // "-FROM", so id "42" gives "42-FROM". A new card is added with its encoded details,
            // and a token card is updated with its encoded CVV.
            val sender = state.sender
            // The cancelTransfer and confirmTransferFailed analytics calls use state.preCalc,
            // while the card ids and payment lookup use the resolved preCalc. The two differ only
            // for a GPAY card option that has its own pre-calculation.
            with(analytics.cancelTransfer(state.preCalc.id, state.preCalc.methodType)) {
                andThen(
                    when (sender) {
                        is SenderDetails.Card -> cardsRepository.addCardWithDetails(
                            preCalc.id + "-FROM",
                            sender.firstName,
                            sender.lastName,
                            middleName = null,
                            cardDetails = sender.encodedCardDetails,
                            owner = CardOwner.SENDER
                        )
                        is SenderDetails.CardToken -> cardsRepository.updateCardDetails(
                            preCalc.id + "-FROM",
                            sender.firstName,
                            sender.lastName,
                            middleName = null,
                            token = sender.token,
                            cvv = sender.encodedCvv
                        )
                        is SenderDetails.IbanDetails -> Completable.complete()
                        // IBAN or missing sender details store nothing. The recipient is stored
                        // next under "-TO", with the token branch passing no CVV, while the other
                        // receiver methods store nothing.
                        null -> Completable.complete()
                    }
                )
            }.andThen(
                when (val recipient: PaymentMethod = state.init.receiver) {
                    is PaymentMethod.Card -> cardsRepository.addCardWithDetails(
                        preCalc.id + "-TO",
                        recipient.firstName,
                        recipient.lastName,
                        recipient.middleName,
                        recipient.encodedCardDetails,
                        CardOwner.RECIPIENT
                    )
                    is PaymentMethod.CardToken -> cardsRepository.updateCardDetails(
                        preCalc.id + "-TO",
                        recipient.firstName,
                        recipient.lastName,
                        recipient.middleName,
                        recipient.token,
                        null
                    )
                    is PaymentMethod.Iban -> Completable.complete()
                    is PaymentMethod.Wbank -> Completable.complete()
                    is PaymentMethod.Pix -> Completable.complete()
                    is PaymentMethod.Gcash -> Completable.complete()
                    is PaymentMethod.MobileMoney -> Completable.complete()
                    is PaymentMethod.PayMaya -> Completable.complete()
                }
            ).andThen(
                repository.getPaymentDetails(
                    preCalc.id,
                    PaymentType.isC2CType(preCalc.methodType)
                )
            ).flatMap { response ->
                promoCodeRepository.setState(KeyStore2.PromoCodeStateValue.Loading)
                // Setting the promo code to Loading and navigating are side effects that run
                // before submitPayment is subscribed. The sender shows its masked PAN's last four
                // characters or, when there is no sender, the fetched account's display text.
                navigationCommands.accept(
                    NavigateAction.NavigateToPayment(
                        response,
                        state.init.receiver.maskedPan.takeLast(4),
                        sender?.maskedPan?.takeLast(4) ?: response.from.typedAccount.toDisplayText(),
                        state.countyTo.name,
                        state.countyFrom.name
                    )
                )
                // Success carries the resolved target amount, currency and method with both
                // country names, which TransferResultAnalyticsMiddleware reads. Any error from the
                // card storage, the payment lookup, navigation or analytics becomes
                // SenderAction.Error after confirmTransferFailed completes.
                analytics.submitPayment(preCalc.id, response.id, preCalc.methodType)
                    .andThen(
                        Single.just<TransferEvent>(
                            SenderAction.Success(
                                ConfirmTransferAnalyticsLog(
                                    preCalc.to.value,
                                    preCalc.to.currency.name,
                                    preCalc.methodType,
                                    state.countyTo.name,
                                    state.countyFrom.name
                                )
                            )
                        )
                    )
            }.onErrorResumeNext { error ->
                analytics.confirmTransferFailed(state.preCalc.id, state.preCalc.methodType)
                    .andThen(
                        Single.just<TransferEvent>(
                            SenderAction.Error(
                                appErrorHandler.handle(error)
                            )
                        )
                    )
            }
        }
}
