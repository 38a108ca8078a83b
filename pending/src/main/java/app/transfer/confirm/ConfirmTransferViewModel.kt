package app.transfer.confirm

import app.accounts.model.Account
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
import app.payment.findTransferMethod
import app.payment5.TransferResult
import app.payments3.UnknownTransferError
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import app.transfer3.ScreenAction
import app.transfer3.SenderAction
import app.transfer3.TransferEvent
import app.transfer3.accountNumber
import app.transfer3.benNumber
import app.transfer3.documentType
import app.transfer3.firstName
import app.transfer3.gcashCountryCode
import app.transfer3.iban
import app.transfer3.lastName
import app.transfer3.middleName
import app.transfer3.nationalIdNumber
import app.transfer3.phone
import app.transfer3.phoneCountryCode
import app.transfer3.walletNumber
import app.transfer3.walletType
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
                val requiresCountryInput = s.isSepa() || s.isGcash() || s.isPix() || s.isWbank() || s.isMobileMoney() || s.isPayMaya()
                // The exchange-direction analytics call comes first in the chain and the send
                // request follows it. For SEPA, GCash, PIX, Wbank, mobile money and PayMaya,
                // recipientCountryCode is sent as null. The country code still travels inside
                // account. If no BLIK transfer method is found, paymentSystemId is sent as an
                // empty string.
                analytics.exchangeDirection(
                    sendTotal = s.preCalc.sendTotal,
                    receiveTotal = s.preCalc.receiveTotal,
                    direction = s.preCalc.direction,
                    screen = "ConfirmTransferScreen"
                )
                    .g(
                        repository.send(
                            PaymentRequest.Blik(
                                paymentSystemId = findTransferMethod(s.init.sendMethods, s.init.receiveMethods, PaymentMethodType.BLIK)?.paymentSystemId ?: "",
                                calculationId = s.preCalc.calculationId,
                                options = s.preCalc.options,
                                sendTotal = s.preCalc.sendTotal,
                                receiveTotal = s.preCalc.receiveTotal,
                                direction = s.preCalc.direction,
                                countryFromId = s.countyFrom.id,
                                currencyId = s.init.recipient.currency.id,
                                recipientCountryCode = if (requiresCountryInput) null else s.init.recipient.countryCode,
                                promoCode = s.promoCode,
                                isFirstTransfer = s.dynamicData.isFirstTransfer,
                                isSepa = s.isSepa(),
                                isGcash = s.isGcash(),
                                isPix = s.isPix(),
                                isWbank = s.isWbank(),
                                isMobileMoney = s.isMobileMoney(),
                                isPayMaya = s.isPayMaya(),
                                account = Account(
                                    countryCode = s.init.recipient.countryCode,
                                    phoneCountryCode = s.init.recipient.phoneCountryCode(),
                                    phone = s.init.recipient.phone(),
                                    benNumber = s.init.recipient.benNumber(),
                                    walletNumber = s.init.recipient.walletNumber(),
                                    walletType = s.init.recipient.walletType(),
                                    accountNumber = s.init.recipient.accountNumber(),
                                    iban = s.init.recipient.iban(),
                                    middleName = s.init.recipient.middleName(),
                                    firstName = s.init.recipient.firstName(),
                                    lastName = s.init.recipient.lastName(),
                                    documentType = s.init.recipient.documentType(),
                                    nationalIdNumber = s.init.recipient.nationalIdNumber(),
                                    gcashCountryCode = s.init.recipient.gcashCountryCode()
                                ),
                                isVerified = s.dynamicData.isVerified,
                                markFirstTransfer = s.dynamicData.isFirstTransfer
                            )
                        ).onErrorResumeNext { e ->
                            val appError = appErrorHandler.handle(e)
                            // Every send failure is passed to appErrorHandler and turned into a
                            // result, so no error reaches the stream. UnknownTransferError is
                            // treated as an expired calculation and keeps only the direction. Any
                            // other error also keeps the send total.
                            if (e is UnknownTransferError) Single.just<TransferResult>(TransferResult.CalculationExpiredError(appError, s.preCalc.direction))
                            else Single.just<TransferResult>(TransferResult.ErrorWithTotal(appError, s.preCalc.sendTotal, s.preCalc.direction))
                        }
                    )
                    .flatMapObservable { n ->
                        when (n) {
                            is TransferResult.Success -> analytics.openSelection("ConfirmTransferScreen")
                                .f(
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
                                analytics.failWithReason(n.error.message, screen = "ConfirmTransferScreen")
                                    .f(Observable.just<TransferEvent>(SenderAction.PreCalcResult(n)))

                            is TransferResult.CalculationExpiredError -> {
                                // An expired calculation is tracked. After the result, a Retry of
                                // type INIT is emitted, which LoadSepaTokensMiddleware and
                                // LoadSenderIbansMiddleware both react to.
                                amplitudeAnalytics.trackCalculationExpired()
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
