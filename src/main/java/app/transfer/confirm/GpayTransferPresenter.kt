/*
 * Completes a Google Pay card transfer once the wallet reports a successful payment. For each
 * PaymentResult.Success action, the wallet use case confirms the payment. The first state read
 * after that supplies the precalc and receiver, and the returned token is sent with them as a GPay
 * request. Send errors become result values after a failure analytics call. Results map to
 * PreCalcResult events flagged true, plus Confirm or an INIT Retry. Any other error in the chain
 * becomes a SenderAction.Error. Because of switchMap, a newer success drops the in-flight payment.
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
import walletpayment.WalletPaymentUseCase
import app.mvi.LoggingMiddleware
import app.payment.PaymentApi
import app.payment.PaymentOption as PaymentRequest
import app.payments.gpay.PaymentResult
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
import transfer2.PaymentMethodType
import transfer2.findTransferMethod
import app.payment5.TransferResult

/**
 * The wallet use case confirms the wallet payment, and the payment API then sends the actual
 * transfer.
 */
class GpayTransferPresenter(
    private val gpayRepository: WalletPaymentUseCase,
    private val c2cRepository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<PaymentOption.CardOption, TransferEvent, ContinueWithData, ScreenAction>() {

    /**
     * The events and navigationCommands consumers are not used; only the returned Observable
     * carries output.
     */
    override fun bind(
        states: Observable<PaymentOption.CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions
            .ofType(SenderAction.PaymentResult.Success::class.java)
            .switchMap { event ->
                val paymentData = gpayRepository.confirmPayment(event.data)
                // firstOrError reads a single state per confirmed payment instead of following the
                // state stream, and it fails if states completes empty. That failure, a failed
                // confirmPayment and the require on gPayStatus below all end in the trailing
                // onErrorReturn as a SenderAction.Error.
                paymentData.flatMapObservable { data ->
                    states.firstOrError().flatMapObservable { state ->
                        require(state.gPayStatus is PaymentResult.Success)
                        // The GPay-specific precalc wins when present, otherwise the general one
                        // is used. Every id, amount and direction below comes from this choice.
                        val preCalc = state.preCalcGpay ?: state.preCalc
                        // This is only subscribed through andThen, so the submit analytics call
                        // completes before the send request starts.
                        val paymentCompletable = analytics.submitPayment(preCalc.id, preCalc.from.value, preCalc.methodType)
                        // The method id is the GPAY transfer method for the receiver's account
                        // type, or an empty string if none matches. fromToken is the tokenization
                        // token from the confirmed wallet payment data.
                        val paymentAction = c2cRepository.send(
                            PaymentRequest.GPay(
                                paymentMethodId = state.init.methods.findTransferMethod(to = state.init.toAccountType, from = PaymentMethodType.GPAY)?.methodId ?: "",
                                precalcId = preCalc.id,
                                restrictions = preCalc.restrictions,
                                from = preCalc.from,
                                to = preCalc.to,
                                direction = preCalc.direction,
                                fromToken = data.paymentMethodData.tokenizationData.token,
                                fromCountry = state.countyFrom.code,
                                toCardBin = state.init.receiver.panBin,
                                toCountry = state.init.receiver.country.code,
                                toCardTokenVisible = state.dynamicData.isReceiverActive,
                                promoCode = state.promoCode,
                                isSepa = state.isSepa,
                                isWbank = state.isWbank,
                                isPix = state.isPix,
                                isGcash = state.isGcash,
                                isPayMaya = state.isPayMaya,
                                isMobileMoney = state.isMobileMoney,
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
                                isToTokenVisible = state.dynamicData.isReceiverActive,
                                isFromTokenVisible = state.dynamicData.isSenderActive
                            )
                        )
                        // Unlike the SEPA presenter, this path calls confirmTransferFailed for
                        // every send error, DownloadFallback included, before the error becomes
                        // CalculationExpiredError or ErrorWithTotal. An ErrorWithTotal then falls
                        // to the else branch and is emitted without the true flag. Success emits
                        // the flagged result and Confirm after confirmTransfer analytics.
                        paymentCompletable
                            .andThen(paymentAction.onErrorResumeNext { throwable ->
                                appErrorHandler.handle(throwable).let { appMessage ->
                                    analytics
                                        .confirmTransferFailed(preCalc.id, appMessage.message)
                                        .andThen(
                                            when (throwable) {
                                                is DownloadFallback ->
                                                    Single.just(
                                                        TransferResult.CalculationExpiredError(
                                                            appMessage,
                                                            preCalc.direction
                                                        )
                                                    )
                                                else ->
                                                    Single.just(
                                                        TransferResult.ErrorWithTotal(
                                                            appMessage,
                                                            preCalc.from,
                                                            preCalc.direction
                                                        )
                                                    )
                                            }
                                        )
                                }
                            })
                            .flatMapObservable { preCalc ->
                                when (preCalc) {
                                    is TransferResult.Success ->
                                        analytics
                                            .confirmTransfer()
                                            .andThen(Observable.just(SenderAction.PreCalcResult(preCalc, true), SenderAction.Confirm))
                                    is TransferResult.CalculationExpiredError -> {
                                        // The expired case is logged as soon as the result
                                        // arrives, with no further ScreenActions call.
                                        amplitudeAnalytics.logCalculationExpired()
                                        // This Retry(INIT, true) is the same value that
                                        // P2pTransferPresenter's filter compares against, so it
                                        // starts that presenter's fee recalculation with the GPay
                                        // precalc.
                                        Observable.just(
                                            SenderAction.PreCalcResult(preCalc, true),
                                            SenderAction.Retry(SenderAction.Retry.RetryType.INIT, true)
                                        )
                                    }
                                    else -> Observable.just(SenderAction.PreCalcResult(preCalc))
                                }
                            }
                    }
                }.onErrorReturn { throwable ->
                    appErrorHandler.handle(throwable).let { appMessage ->
                        SenderAction.Error(appMessage)
                    }
                }
            }
}
