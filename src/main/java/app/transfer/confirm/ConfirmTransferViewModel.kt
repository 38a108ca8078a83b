/*
 * Sends a BLIK payment when the sender applies BLIK and turns the outcome into transfer events.
 * Each ApplySenderBlik action is paired with the latest BlikOption state. The submit is reported
 * to analytics, and only then is a Blik request built from the state's pre-calculation, init data
 * and receiver details and passed to repository.send. Send failures become TransferResult values,
 * so every outcome reaches the when block. That block reports the outcome to analytics and emits
 * PreCalcResult, plus Confirm on success or Retry(INIT) for an expired calculation, the action the
 * two sender-loading middlewares react to.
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
import transfer2.PaymentMethodType
import app.payment.PaymentOption as PaymentRequest
import transfer2.findTransferMethod
import app.payment5.TransferResult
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
import app.transfer3.lastName
import app.transfer3.middleName
import app.transfer3.routingNumber
import app.transfer3.routingType
import app.transfer3.serviceProvider
import app.transfer3.type
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Only the action stream and the latest state feed the request; events and navigationCommands
 * receive nothing here, so every outcome leaves as a TransferEvent.
 */
class ConfirmTransferViewModel(
    private val repository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<PaymentOption.BlikOption, TransferEvent, ContinueWithData, ScreenAction>() {

    /**
     * Any TransferResult kind not named in the when block below ends in a single PreCalcResult
     * with no analytics call.
     */
    override fun bind(
        states: Observable<PaymentOption.BlikOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // withLatestFrom drops an ApplySenderBlik that arrives before the first state. switchMap
        // disposes an in-flight submit and send when a newer action arrives, so only the latest
        // submit's result is emitted.
        return actions.filter { it is SenderAction.ApplySenderBlik }
            .withLatestFrom(states) { action, option -> action to option }
            .switchMap { (action, option) ->
                val requiresCountryInput = option.isSepa || option.isGcash || option.isPix || option.isWbank || option.isMobileMoney || option.isPayMaya
                // andThen starts the send only after the submit analytics completes. When isSepa,
                // isGcash, isPix, isWbank, isMobileMoney or isPayMaya is true, toCardBin is sent
                // as null while panBin is still used as toAccount.number; for example a PIX option
                // sends toCardBin = null with isPix = true.
                analytics.submitPayment(option.preCalc.id, option.preCalc.from.value, option.preCalc.methodType)
                    .andThen(
                        repository.send(
                            PaymentRequest.Blik(
                                paymentMethodId = option.init.methods.findTransferMethod(to = option.init.toAccountType, from = PaymentMethodType.BLIK)?.methodId ?: "",
                                precalcId = option.preCalc.id,
                                restrictions = option.preCalc.restrictions,
                                from = option.preCalc.from,
                                to = option.preCalc.to,
                                direction = option.preCalc.direction,
                                toCardBin = if (requiresCountryInput) null else option.init.receiver.panBin,
                                promoCode = option.promoCode,
                                fromCountry = option.countyFrom.code,
                                toCountry = option.init.receiver.country.code,
                                toCardTokenVisible = option.dynamicData.isReceiverActive,
                                isSepa = option.isSepa,
                                isWbank = option.isWbank,
                                isPix = option.isPix,
                                isGcash = option.isGcash,
                                isMobileMoney = option.isMobileMoney,
                                isPayMaya = option.isPayMaya,
                                toAccount = Account(
                                    number = option.init.receiver.panBin,
                                    firstName = option.init.receiver.firstName(),
                                    lastName = option.init.receiver.lastName(),
                                    middleName = option.init.receiver.middleName(),
                                    bankName = option.init.receiver.bankName(),
                                    routingType = option.init.receiver.routingType(),
                                    routingNumber = option.init.receiver.routingNumber(),
                                    docType = option.init.receiver.docType(),
                                    docNumber = option.init.receiver.docNumber(),
                                    contactNumber = option.init.receiver.contactNumber(),
                                    contactEmail = option.init.receiver.contactEmail(),
                                    cpfNumber = option.init.receiver.cpfNumber(),
                                    accountType = option.init.receiver.type(),
                                    serviceProvider = option.init.receiver.serviceProvider()
                                ),
                                isToTokenVisible = option.dynamicData.isReceiverActive,
                                isFromTokenVisible = option.dynamicData.isSenderActive
                            )
                        ).onErrorResumeNext { e ->
                            val appError = appErrorHandler.handle(e)
                            // Every send failure is passed to appErrorHandler and turned into a
                            // result, so no error reaches the stream. DownloadFallback is
                            // treated as an expired calculation and keeps only the direction. Any
                            // other error also keeps the send total.
                            if (e is DownloadFallback) Single.just<TransferResult>(TransferResult.CalculationExpiredError(appError, option.preCalc.direction))
                            else Single.just<TransferResult>(TransferResult.ErrorWithTotal(appError, option.preCalc.from, option.preCalc.direction))
                        }
                    )
                    .flatMapObservable { result ->
                        when (result) {
                            is TransferResult.Success -> analytics.confirmTransfer()
                                .andThen(
                                    Observable.fromIterable(buildList<TransferEvent> {
                                        // PreCalcResult is added before Confirm and fromIterable
                                        // emits in list order, so a handler of Confirm sees the
                                        // result first; confirmTransfer analytics must complete
                                        // before either is emitted.
                                        add(SenderAction.PreCalcResult(result))
                                        if (action is SenderAction.ApplySenderBlik) {
                                            add(SenderAction.Confirm)
                                        }
                                    })
                                )

                            is TransferResult.ErrorWithTotal ->
                                analytics.confirmTransferFailed(option.preCalc.id, result.error.message)
                                    .andThen(Observable.just<TransferEvent>(SenderAction.PreCalcResult(result)))

                            is TransferResult.CalculationExpiredError -> {
                                // This runs as soon as the result is mapped, not on subscription,
                                // unlike the analytics calls chained with andThen in the other
                                // branches.
                                amplitudeAnalytics.logCalculationExpired()
                                // Retry(INIT) follows the result; LoadSenderIbansMiddleware and
                                // LoadSepaTokensMiddleware both filter for exactly this action and
                                // reload the sender's saved IBANs and SEPA banks.
                                Observable.just<TransferEvent>(
                                    SenderAction.PreCalcResult(result),
                                    SenderAction.Retry(SenderAction.Retry.RetryType.INIT)
                                )
                            }

                            else -> Observable.just<TransferEvent>(SenderAction.PreCalcResult(result))
                        }
                    }
            }
    }
}
