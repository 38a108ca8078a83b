/*
 * Submits the card transfer when ApplySenderCard arrives and maps the outcome to events. Each such
 * action is paired with the latest CardOption state. A submit-payment analytics call completes
 * first, and then PaymentApi.send runs with a request built from the state's pre-calculation,
 * initial data and receiver. Every send error is turned into a TransferResult, so failures reach
 * the when branch as values instead of ending the stream. Each result is emitted as a
 * PreCalcResult, followed by Confirm on success or by an INIT Retry when the calculation has
 * expired.
 */
package app.transfer.confirm

import app.confirm.ContinueWithData
import app.confirm.PaymentOption.CardOption
import app.confirm.sender
import app.error.ErrorMessage as AppError
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.PaymentApi
import app.payment.PaymentOption
import app.payment5.TransferResult
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import app.transfer3.firstName
import app.transfer3.lastName
import app.transfer3.middleName
import app.transfer3.bankName
import app.transfer3.routingType
import app.transfer3.routingNumber
import app.transfer3.docType
import app.transfer3.docNumber
import app.transfer3.contactEmail
import app.transfer3.contactNumber
import app.transfer3.type
import app.transfer3.serviceProvider
import app.transfer3.cpfNumber
import app.payments3.DownloadFallback
import app.confirm.isSepa
import app.confirm.isWbank
import app.confirm.isPix
import app.confirm.isGcash
import app.confirm.isMobileMoney
import app.confirm.isPayMaya
import app.account.Account
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import transfer2.findTransferMethod
import transfer2.PaymentMethodType

class TransferSubmitEffects(
    private val repository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<CardOption, TransferEvent, ContinueWithData, ScreenAction>() {

    /**
     * flatMap is used rather than a switching operator, so a second ApplySenderCard does not
     * cancel a submission already in flight, and the results of both are emitted.
     */
    override fun bind(
        states: Observable<CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> = actions
        .filter { it is SenderAction.ApplySenderCard }
        .withLatestFrom(states) { action, state -> action to state }
        .flatMap { (action, state) ->
            val isSeparateRecipient = state.isSepa ||
                    state.isWbank ||
                    state.isPix ||
                    state.isGcash ||
                    state.isMobileMoney ||
                    state.isPayMaya

            // This is built here but only subscribed through andThen below, so the analytics call
            // finishes before send starts, and an error from it ends the chain before any payment
            // request is made.
            val sendAnalytics = analytics.submitPayment(
                state.preCalc.id,
                state.preCalc.from.value,
                state.preCalc.methodType
            )

            // The payment method id is the one found for a CARD source and the receiver's account
            // type; when none matches, an empty string is sent. Both token-visibility flags are
            // sent twice, under two field names.
            val send = repository.send(
                request = PaymentOption.Card(
                    paymentMethodId = state.init.methods.findTransferMethod(
                        to = state.init.toAccountType,
                        from = PaymentMethodType.CARD
                    )?.methodId.orEmpty(),
                    precalcId = state.preCalc.id,
                    restrictions = state.preCalc.restrictions,
                    from = state.preCalc.from,
                    to = state.preCalc.to,
                    direction = state.preCalc.direction,
                    fromCardBin = state.sender?.panBin,
                    toCardBin = if (isSeparateRecipient) {
                        // When any of the six recipient flags from isSepa to isPayMaya is set, no
                        // destination card BIN is sent. For example, with isPix true, toCardBin is
                        // null while toAccount.number below still carries the receiver's panBin.
                        null
                    } else {
                        state.init.receiver.panBin
                    },
                    promoCode = state.promoCode,
                    fromCountry = state.countyFrom.code,
                    toCountry = state.init.receiver.country.code,
                    fromCardTokenVisible = state.dynamicData.isSenderActive,
                    toCardTokenVisible = state.dynamicData.isReceiverActive,
                    isSepa = state.isSepa,
                    isWbank = state.isWbank,
                    isPix = state.isPix,
                    isGcash = state.isGcash,
                    isMobileMoney = state.isMobileMoney,
                    isPayMaya = state.isPayMaya,
                    toAccount = Account(
                        number = state.init.receiver.panBin,
                        firstName = state.init.receiver.firstName(),
                        lastName = state.init.receiver.lastName(),
                        middleName = state.init.receiver.middleName(),
                        bankName = state.init.receiver.bankName(),
                        routingType = state.init.receiver.routingType(),
                        routingNumber = state.init.receiver.routingNumber(),
                        docType = state.init.receiver.docType(),
                        docNumber = state.init.receiver.docNumber(),
                        contactNumber = state.init.receiver.contactNumber(),
                        contactEmail = state.init.receiver.contactEmail(),
                        cpfNumber = state.init.receiver.cpfNumber(),
                        accountType = state.init.receiver.type(),
                        serviceProvider = state.init.receiver.serviceProvider(),
                    ),
                    isFromTokenVisible = state.dynamicData.isSenderActive,
                    isToTokenVisible = state.dynamicData.isReceiverActive
                )
            )

            sendAnalytics.andThen(
                send
                    .onErrorResumeNext {
                        // Every error goes through the app error handler first, and the handled
                        // message is carried in the result whichever branch follows.
                        val handledError: AppError = appErrorHandler.handle(it)
                        // A DownloadFallback is reported as CalculationExpiredError. Any other
                        // error becomes ErrorWithTotal, with the pre-calculated source amount as
                        // its total.
                        if (it is DownloadFallback) {
                            Single.just(
                                TransferResult.CalculationExpiredError(
                                    error = handledError,
                                    direction = state.preCalc.direction
                                )
                            )
                        } else {
                            Single.just(
                                TransferResult.ErrorWithTotal(
                                    error = handledError,
                                    total = state.preCalc.from,
                                    direction = state.preCalc.direction
                                )
                            )
                        }
                    }
            )
                .flatMapObservable {
                    // Each branch emits the result wrapped in PreCalcResult first, so the state
                    // sees the outcome before any follow-up action. A failure reports the
                    // pre-calculation id and the error message before its result. Any other result
                    // type is emitted on its own.
                    when (it) {
                        is TransferResult.Success -> analytics
                            .confirmTransfer()
                            .andThen(
                                Observable.fromIterable(
                                    buildList<TransferEvent> {
                                        add(SenderAction.PreCalcResult(it))

                                        // The action has already passed the ApplySenderCard
                                        // filter, so on success Confirm always follows the result.
                                        if (action is SenderAction.ApplySenderCard) {
                                            add(SenderAction.Confirm)
                                        }
                                    }
                                )
                            )

                        is TransferResult.ErrorWithTotal -> analytics
                            .confirmTransferFailed(
                                state.preCalc.id,
                                it.error.message
                            )
                            .andThen(Observable.just<TransferEvent>(SenderAction.PreCalcResult(it)))

                        is TransferResult.CalculationExpiredError -> {
                            // This is logged synchronously when the result arrives, not deferred
                            // into the returned observable. The result and an INIT Retry are then
                            // emitted in that order, and ConfirmTransferStore's shouldSkipAction
                            // returns true for that Retry.
                            amplitudeAnalytics.logCalculationExpired()
                            Observable.just<TransferEvent>(
                                SenderAction.PreCalcResult(it),
                                SenderAction.Retry(SenderAction.Retry.RetryType.INIT)
                            )
                        }

                        else -> Observable.just<TransferEvent>(SenderAction.PreCalcResult(it))
                    }
                }
        }
}
