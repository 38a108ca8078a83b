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
import app.payments3.DownloadFallback as UnknownTransferError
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
 * Sends the BLIK payment request for the current payment option, reports analytics, and turns
 * every outcome, including errors, into transfer events.
 */
class ConfirmTransferViewModel(
    private val repository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<PaymentOption.BlikOption, TransferEvent, ContinueWithData, ScreenAction>() {

    override fun bind(
        states: Observable<PaymentOption.BlikOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> {
        // a is the triggering action and s is the BLIK option state it is paired with.
        return actions.filter { it is SenderAction.ApplySenderBlik }
            .withLatestFrom(states) { a, s -> a to s }
            .switchMap { (a, s) ->
                val requiresCountryInput = s.isSepa || s.isGcash || s.isPix || s.isWbank || s.isMobileMoney || s.isPayMaya
                // The exchange-direction analytics call comes first in the chain and the send
                // request follows it. For SEPA, GCash, PIX, Wbank, mobile money and PayMaya,
                // recipientCountryCode is sent as null. The country code still travels inside
                // account. If no BLIK transfer method is found, paymentSystemId is sent as an
                // empty string.
                analytics.submitPayment(s.preCalc.id, s.preCalc.from.value, s.preCalc.methodType)
                    .andThen(
                        repository.send(
                            PaymentRequest.Blik(
                                paymentMethodId = s.init.methods.findTransferMethod(to = s.init.toAccountType, from = PaymentMethodType.BLIK)?.methodId ?: "",
                                precalcId = s.preCalc.id,
                                restrictions = s.preCalc.restrictions,
                                from = s.preCalc.from,
                                to = s.preCalc.to,
                                direction = s.preCalc.direction,
                                toCardBin = if (requiresCountryInput) null else s.init.receiver.panBin,
                                promoCode = s.promoCode,
                                fromCountry = s.countyFrom.code,
                                toCountry = s.init.receiver.country.code,
                                toCardTokenVisible = s.dynamicData.isReceiverActive,
                                isSepa = s.isSepa,
                                isWbank = s.isWbank,
                                isPix = s.isPix,
                                isGcash = s.isGcash,
                                isMobileMoney = s.isMobileMoney,
                                isPayMaya = s.isPayMaya,
                                toAccount = Account(
                                    number = s.init.receiver.panBin,
                                    firstName = s.init.receiver.firstName(),
                                    lastName = s.init.receiver.lastName(),
                                    middleName = s.init.receiver.middleName(),
                                    bankName = s.init.receiver.bankName(),
                                    routingType = s.init.receiver.routingType(),
                                    routingNumber = s.init.receiver.routingNumber(),
                                    docType = s.init.receiver.docType(),
                                    docNumber = s.init.receiver.docNumber(),
                                    contactNumber = s.init.receiver.contactNumber(),
                                    contactEmail = s.init.receiver.contactEmail(),
                                    cpfNumber = s.init.receiver.cpfNumber(),
                                    accountType = s.init.receiver.type(),
                                    serviceProvider = s.init.receiver.serviceProvider()
                                ),
                                isToTokenVisible = s.dynamicData.isReceiverActive,
                                isFromTokenVisible = s.dynamicData.isSenderActive
                            )
                        ).onErrorResumeNext { e ->
                            val appError = appErrorHandler.handle(e)
                            // Every send failure is passed to appErrorHandler and turned into a
                            // result, so no error reaches the stream. UnknownTransferError is
                            // treated as an expired calculation and keeps only the direction. Any
                            // other error also keeps the send total.
                            if (e is UnknownTransferError) Single.just<TransferResult>(TransferResult.CalculationExpiredError(appError, s.preCalc.direction))
                            else Single.just<TransferResult>(TransferResult.ErrorWithTotal(appError, s.preCalc.from, s.preCalc.direction))
                        }
                    )
                    .flatMapObservable { n ->
                        when (n) {
                            is TransferResult.Success -> analytics.confirmTransfer()
                                .andThen(
                                    Observable.fromIterable(buildList<TransferEvent> {
                                        // PreCalcResult is always emitted first, so the state
                                        // holds the result before any Confirm is handled.
                                        add(SenderAction.PreCalcResult(n))
                                        // Confirm follows the result only when the triggering
                                        // action is ApplySenderBlik.
                                        if (a is SenderAction.ApplySenderBlik) {
                                            add(SenderAction.Confirm)
                                        }
                                    })
                                )

                            is TransferResult.ErrorWithTotal ->
                                analytics.confirmTransferFailed(s.preCalc.id, n.error.message)
                                    .andThen(Observable.just<TransferEvent>(SenderAction.PreCalcResult(n)))

                            is TransferResult.CalculationExpiredError -> {
                                // An expired calculation is tracked. After the result, a Retry of
                                // type INIT is emitted, which LoadSepaTokensMiddleware and
                                // LoadSenderIbansMiddleware both react to.
                                amplitudeAnalytics.logCalculationExpired()
                                Observable.just<TransferEvent>(
                                    SenderAction.PreCalcResult(n),
                                    SenderAction.Retry(SenderAction.Retry.RetryType.INIT)
                                )
                            }

                            else -> Observable.just<TransferEvent>(SenderAction.PreCalcResult(n))
                        }
                    }
            }
    }
}
