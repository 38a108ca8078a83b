/*
 * Sends a SEPA-style transfer when the sender applies an IBAN and turns the outcome into screen
 * events. Each ApplySenderIban action is paired with the newest state, which supplies the precalc,
 * receiver and sender details for one send request. The submit analytics call runs before the
 * send. Send errors are turned into result values instead of failing the stream. Each result kind
 * then maps to a PreCalcResult, followed where needed by Confirm or an INIT Retry. Because of
 * switchMap, a newer action drops the in-flight send of the previous one.
 */
package app.transfer.confirm

import app.account.Account
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.confirm.isGcash
import app.confirm.isMobileMoney
import app.confirm.isPayMaya
import app.confirm.isPix
import app.confirm.isSepa
import app.confirm.isWbank
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment.PaymentApi
import app.payment.PaymentOption as PaymentRequest
import app.payments3.DownloadFallback
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import app.transfer3.bankName
import app.transfer3.contactEmail
import app.transfer3.contactNumber
import app.transfer3.cpfNumber
import app.transfer3.docNumber
import app.transfer3.docType
import app.transfer3.firstName
import app.transfer3.getBankCode
import app.transfer3.getFirstName
import app.transfer3.getLastName
import app.transfer3.lastName
import app.transfer3.middleName
import app.transfer3.routingNumber
import app.transfer3.routingType
import app.transfer3.serviceProvider
import app.transfer3.type
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import transfer2.PaymentMethodType
import transfer2.findTransferMethod
import app.payment5.TransferResult

/**
 * Holds the payment API that sends the transfer, the error handler that turns throwables into user
 * messages, and two analytics sinks.
 */
class ConfirmTransferPresenter(
    private val repository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<PaymentOption.SepaOption, TransferEvent, ContinueWithData, ScreenAction>() {

    /**
     * The events and navigationCommands consumers are not used; all output goes through the
     * returned Observable.
     */
    override fun bind(
        states: Observable<PaymentOption.SepaOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // withLatestFrom drops any action that arrives before states has emitted at least once.
        return actions
            .filter { action -> action is SenderAction.ApplySenderIban }
            .withLatestFrom(states, BiFunction<TransferEvent, PaymentOption.SepaOption, Pair<TransferEvent, PaymentOption.SepaOption>>(::Pair))
            .switchMap { pair ->
                val (event, state) = pair
                // The IBAN is not sent for wallet, bank and mobile payout methods
                val method =
                    state.isSepa ||
                        state.isWbank ||
                        state.isPix ||
                        state.isGcash ||
                        state.isMobileMoney ||
                        state.isPayMaya
                // This is only subscribed through andThen below, so the submit analytics call
                // completes before the send request is subscribed.
                val sendPrecalc = analytics.submitPayment(state.preCalc.id, state.preCalc.from.value, state.preCalc.methodType)
                // The method id is the SEPA transfer method for the receiver's account type, or an
                // empty string when none matches. When the sender is null, fromAccount gets an
                // empty number and names and a null bankId, and present names are trimmed. Each
                // token visibility flag is sent under two names from the same dynamic data.
                val transferAction = repository.send(
                    PaymentRequest.Sepa(
                        paymentMethodId = state.init.methods.findTransferMethod(to = state.init.toAccountType, from = PaymentMethodType.SEPA)?.methodId ?: "",
                        precalcId = state.preCalc.id,
                        restrictions = state.preCalc.restrictions,
                        from = state.preCalc.from,
                        to = state.preCalc.to,
                        direction = state.preCalc.direction,
                        toCardBin = if (method) null else state.init.receiver.panBin,
                        promoCode = state.promoCode,
                        fromCountry = state.countyFrom.code,
                        toCountry = state.init.receiver.country.code,
                        isSepaOut = state.isSepa,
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
                            serviceProvider = state.init.receiver.serviceProvider()
                        ),
                        fromAccount = Account(
                            number = state.sender?.panBin.orEmpty(),
                            firstName = state.sender?.getFirstName()?.trim().orEmpty(),
                            lastName = state.sender?.getLastName()?.trim().orEmpty(),
                            bankId = state.sender?.getBankCode(),
                        ),
                        isFromTokenVisible = state.dynamicData.isSenderActive,
                        isToTokenVisible = state.dynamicData.isReceiverActive,
                        fromCardTokenVisible = state.dynamicData.isSenderActive,
                        toCardTokenVisible = state.dynamicData.isReceiverActive
                    )
                )
                // Only errors of the send itself are recovered. A DownloadFallback becomes
                // CalculationExpiredError, and any other error becomes ErrorWithTotal with the
                // source amount and direction. Both carry the message from the error handler.
                sendPrecalc.andThen(
                    transferAction.onErrorResumeNext { throwable ->
                        appErrorHandler.handle(throwable).let { appMessage ->
                            when (throwable) {
                                is DownloadFallback ->
                                    Single.just(
                                        TransferResult.CalculationExpiredError(
                                            appMessage,
                                            state.preCalc.direction
                                        )
                                    )
                                else ->
                                    Single.just(
                                        TransferResult.ErrorWithTotal(
                                            appMessage,
                                            state.preCalc.from,
                                            state.preCalc.direction
                                        )
                                    )
                            }
                        }
                    }
                ).flatMapObservable { preCalc ->
                    when (preCalc) {
                        is TransferResult.Success -> {
                            // The list is typed as TransferEvent so that Confirm can be appended,
                            // and the result is always emitted before Confirm.
                            val list = mutableListOf<TransferEvent>(
                                SenderAction.PreCalcResult(preCalc)
                            )
                            if (event is SenderAction.ApplySenderIban) {
                                list.add(SenderAction.Confirm)
                            }
                            // Success analytics completes before any event is emitted. The
                            // ErrorWithTotal branch below likewise reports the precalc id and
                            // message through confirmTransferFailed before emitting its result.
                            analytics
                                .confirmTransfer()
                                .andThen(Observable.fromIterable(list))
                        }
                        is TransferResult.ErrorWithTotal ->
                            analytics
                                .confirmTransferFailed(state.preCalc.id, preCalc.error.message)
                                .andThen(Observable.just(SenderAction.PreCalcResult(preCalc)))
                        is TransferResult.CalculationExpiredError -> {
                            // The expiry is logged directly when the expired result arrives, not
                            // as part of the Rx chain, and no ScreenActions call is made in this
                            // branch.
                            amplitudeAnalytics.logCalculationExpired()
                            // The result goes out first, then a Retry of type INIT. Any other
                            // TransferResult kind falls to the else branch as a bare
                            // PreCalcResult.
                            Observable.just(
                                SenderAction.PreCalcResult(preCalc),
                                SenderAction.Retry(SenderAction.Retry.RetryType.INIT)
                            )
                        }
                        else -> Observable.just(SenderAction.PreCalcResult(preCalc))
                    }
                }
            }
    }
}
