package app.transfer.confirm

import app.account.Account
import app.confirm.ContinueWithData
import app.confirm.PaymentOption
import app.confirm.isGcash
import app.confirm.isMobileMoney
import app.confirm.isPayMaya
import app.confirm.isPix
import app.confirm.isWallet
import app.confirm.isWbank
import app.error.ErrorHandler
import app.gpay.WalletPaymentUseCase
import app.mvi.LoggingMiddleware
import app.payment.PaymentApi
import app.payment.PaymentOption as PaymentRequest
import app.payments.gpay.PaymentResult
import app.transfer3.CardDetails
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
 * Handles a PaymentResult.SuccessResult. It parses the returned payment data and sends a GPay
 * transfer using the token it contains.
 */
class GpayTransferPresenter(
    private val gpayRepository: WalletPaymentUseCase,
    private val c2cRepository: PaymentApi,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) : LoggingMiddleware<PaymentOption.CardOption, TransferEvent, ContinueWithData, ScreenAction>() {

    override fun bind(
        states: Observable<PaymentOption.CardOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions
            .ofType(SenderAction.PaymentResult.SuccessResult::class.java)
            .switchMap { event ->
                val paymentData = gpayRepository.parsePaymentData(event.paymentData)
                // If the state's gPayStatus is not PaymentResult.Success, require throws
                // IllegalArgumentException. A throwable that reaches the last lambda becomes an
                // ErrorAction carrying the handled message.
                paymentData.flatMapObservable { data ->
                    states.firstOrError().flatMapObservable { state ->
                        require(state.gPayStatus is PaymentResult.Success)
                        // preCalcGpay is used when present and preCalc otherwise. The same value
                        // supplies the tracking, the request amounts and the failure results, so
                        // they all agree.
                        val preCalc = state.preCalcGpay ?: state.preCalc
                        // This start event uses the same "ConfirmTransferScreen" label as the
                        // success and failure events below.
                        val paymentCompletable = analytics.trackTransferStarted(preCalc.from, preCalc.to, preCalc.direction, "ConfirmTransferScreen")
                        // The recipient account number goes both to destinatioPAN and to
                        // account.beneficiaryAccountNumber. If no GPay method matches the selected
                        // method, transferMethodId is sent as an empty string.
                        val paymentAction = c2cRepository.send(
                            PaymentRequest.GPay(
                                transferMethodId = findTransferMethod(state.init.talnoVio, state.init.selectedMethod, PaymentMethodType.GPAY)?.getMethodId() ?: "",
                                precalcId = preCalc.id,
                                restrictions = preCalc.restrictions,
                                fromAmount = preCalc.from,
                                toAmount = preCalc.to,
                                direction = preCalc.direction,
                                paymentMethodToken = data.paymentMethodData.tokenizationData.token,
                                fromCountry = state.countyFrom.id,
                                destinatioPAN = state.init.recipient.accountNumber,
                                toCountry = state.init.recipient.country.id,
                                monetizationFeeSenderTo = state.dynamicData.hasFee,
                                promoCode = state.promoCode,
                                is_wallet = state.isWallet(),
                                is_wb = state.isWbank(),
                                is_pix = state.isPix(),
                                is_gcash = state.isGcash(),
                                is_pay_maya = state.isPayMaya(),
                                is_mobile_money = state.isMobileMoney(),
                                account = Account(
                                    beneficiaryAccountNumber = state.init.recipient.accountNumber,
                                    recipientName = firstName(state.init.recipient),
                                    recipientLastname = lastName(state.init.recipient),
                                    recipientMiddlename = middleName(state.init.recipient),
                                    beneficiaryName = bankName(state.init.recipient),
                                    beneficiaryAccountType = routingType(state.init.recipient),
                                    beneficiaryBankCode = routingNumber(state.init.recipient),
                                    recipientDocType = docType(state.init.recipient),
                                    recipientDocNumber = docNumber(state.init.recipient),
                                    recipientPhoneNumber = contactNumber(state.init.recipient),
                                    recipientEmail = contactEmail(state.init.recipient),
                                    recipientCpf = cpfNumber(state.init.recipient),
                                    type = type(state.init.recipient),
                                    serviceProvider = serviceProvider(state.init.recipient)
                                ),
                                monetizationFeeBankTo = state.dynamicData.hasFee,
                                isMonetizationDynamic = state.dynamicData.isDynamic
                            )
                        )
                        // Failure is tracked inside the error lambda, before the result is built.
                        // That is why the branches below have no ErrorWithTotal case that would
                        // track it a second time.
                        paymentCompletable
                            .g(paymentAction.onErrorResumeNext { throwable ->
                                appErrorHandler.handle(throwable).let { appMessage ->
                                    analytics
                                        .trackTransferFailed(appMessage.message, "ConfirmTransferScreen")
                                        .g(
                                            when (throwable) {
                                                is CardDetails ->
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
                                            .trackTransferSucceeded("ConfirmTransferScreen")
                                            .f(Observable.just(SenderAction.PreCalcResult(preCalc, true), SenderAction.Confirm))
                                    is TransferResult.CalculationExpiredError -> {
                                        // The expired calculation is reported through
                                        // amplitudeAnalytics. Retry(INIT, true) is the exact value
                                        // P2pTransferPresenter matches to recalculate.
                                        amplitudeAnalytics.trackCalculationExpired()
                                        // Success and expiry results carry true, and success is
                                        // always followed by Confirm. Any other result is emitted
                                        // without the second argument.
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
                        SenderAction.ErrorAction(appMessage)
                    }
                }
            }
}
