/*
 * Submits a Sofort transfer when the sender applies it and turns the outcome into actions. Each
 * ApplySenderSofort action is paired with the latest Sofort option. An analytics submit must
 * complete before the payment request is sent. Send errors are mapped by mapSendError into
 * TransferResult values, so the stream sees a result instead of an error. Every result yields a
 * PreCalcResult action, followed by Confirm on success or Retry(INIT) on an expired calculation,
 * and switchMap disposes an in-flight submission when a newer apply action arrives.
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
import app.payment.PaymentOption as PaymentParams
import app.payment5.TransferResult
import app.payments3.DownloadFallback
import app.screen.AmplitudeAnalytics
import app.screen.ScreenActions
import transfer2.PaymentMethodType
import transfer2.findTransferMethod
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

class ConfirmTransferMiddleware(
    private val repository: PaymentApi,
    appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val amplitudeAnalytics: AmplitudeAnalytics
) :
    LoggingMiddleware<PaymentOption.SofortOption, TransferEvent, ContinueWithData, ScreenAction>() {

    /**
     * Kept as a property so mapSendError can reach the handler given at construction.
     */
    private val errorHandler = appErrorHandler
    /**
     * filter passes only ApplySenderSofort, and withLatestFrom ignores actions that arrive before
     * the first state.
     */
    override fun bind(
        states: Observable<PaymentOption.SofortOption>,
        actions: Observable<TransferEvent>,
        events: Consumer<ContinueWithData>,
        navigationCommands: Consumer<ScreenAction>
    ): Observable<TransferEvent> =
        actions
            .filter { it is SenderAction.ApplySenderSofort }
            .withLatestFrom(states) { action, option -> Pair(action, option) }
            .switchMap { (action, option) ->
                option.run {
                    // Account based methods are sent without a card number
                    val isAccountTransfer = isSepa || isWbank || isPix || isGcash || isMobileMoney || isPayMaya

                    // andThen subscribes to the send only after submitPayment completes, so an
                    // analytics error propagates without any request being sent. The request looks
                    // up the method id for a SOFORT-to-receiver-account transfer and uses an empty
                    // id when none matches. Account transfers omit the card BIN, while toAccount
                    // still carries the receiver's panBin as its number. The token-visibility
                    // flags come from the option's dynamic data.
                    analytics.submitPayment(
                        preCalc.id,
                        preCalc.from.value,
                        preCalc.methodType
                    )
                        .andThen(
                            repository.send(
                                PaymentParams.Sofort(
                                    paymentMethodId = init.methods.findTransferMethod(
                                        to = init.toAccountType,
                                        from = PaymentMethodType.SOFORT
                                    )?.methodId.orEmpty(),
                                    precalcId = preCalc.id,
                                    restrictions = preCalc.restrictions,
                                    from = preCalc.from,
                                    to = preCalc.to,
                                    direction = preCalc.direction,
                                    toCardBin = if (isAccountTransfer) null else init.receiver.panBin,
                                    promoCode = promoCode,
                                    fromCountry = countyFrom.code,
                                    toCountry = init.receiver.country.code,
                                    toCardTokenVisible = dynamicData.isSenderActive,
                                    isSepa = this.isSepa,
                                    isWbank = this.isWbank,
                                    isPix = this.isPix,
                                    isGcash = this.isGcash,
                                    isMobileMoney = this.isMobileMoney,
                                    isPayMaya = this.isPayMaya,
                                    toAccount = Account(
                                        number = init.receiver.panBin,
                                        firstName = init.receiver.firstName(),
                                        lastName = init.receiver.lastName(),
                                        middleName = init.receiver.middleName(),
                                        bankName = init.receiver.bankName(),
                                        routingType = init.receiver.routingType(),
                                        routingNumber = init.receiver.routingNumber(),
                                        docType = init.receiver.docType(),
                                        docNumber = init.receiver.docNumber(),
                                        contactNumber = init.receiver.contactNumber(),
                                        contactEmail = init.receiver.contactEmail(),
                                        cpfNumber = init.receiver.cpfNumber(),
                                        accountType = init.receiver.type(),
                                        serviceProvider = init.receiver.serviceProvider(),
                                    ),
                                    isToTokenVisible = dynamicData.isReceiverActive,
                                    isFromTokenVisible = dynamicData.isSenderActive
                                )
                            )
                                .onErrorResumeNext { th -> mapSendError(th, this) }
                        )
                        .flatMapObservable { result ->
                            when (result) {
                                is TransferResult.Success ->
                                    analytics.confirmTransfer()
                                        .andThen(
                                            Observable.fromIterable(
                                                buildList {
                                                    // fromIterable emits in list order, so the result
                                                    // action always precedes Confirm.
                                                    add(SenderAction.PreCalcResult(result))
                                                    // The filter above lets only ApplySenderSofort
                                                    // through, so this check holds for every action
                                                    // reaching here.
                                                    if (action is SenderAction.ApplySenderSofort) add(
                                                        SenderAction.Confirm
                                                    )
                                                }
                                            )
                                        )

                                is TransferResult.ErrorWithTotal ->
                                    result.run {
                                        // The failure is logged with the precalculation id and
                                        // error message, and the result action is emitted only
                                        // after that log completes.
                                        analytics.confirmTransferFailed(
                                            preCalc.id,
                                            error.message
                                        ).andThen(Observable.just(SenderAction.PreCalcResult(result)))
                                    }

                                is TransferResult.CalculationExpiredError -> {
                                    // Here the expiry is logged as a plain call, not chained like
                                    // the other analytics calls, before the two actions are built.
                                    amplitudeAnalytics.logCalculationExpired()
                                    // Emitted in order: the expired result first, then a retry of
                                    // type INIT.
                                    Observable.just(
                                        SenderAction.PreCalcResult(result),
                                        SenderAction.Retry(SenderAction.Retry.RetryType.INIT)
                                    )
                                }

                                else -> Observable.just(SenderAction.PreCalcResult(result))
                            }

                        }
                }
            }

    /**
     * Converts a send failure into a successful Single so the chain continues into result
     * handling. The throwable goes through the error handler first, and that handled error is put
     * into the result along with the precalculation's direction.
     */
    private fun mapSendError(
        th: Throwable,
        f: PaymentOption.SofortOption
    ): Single<TransferResult> = errorHandler.handle(th).run {
        // A DownloadFallback is reported as an expired calculation; any other error becomes
        // ErrorWithTotal, which also carries the source amount.
        if (th is DownloadFallback)
            Single.just<TransferResult>(
                TransferResult.CalculationExpiredError(
                    this,
                    f.preCalc.direction
                )
            )
        else
            Single.just<TransferResult>(
                TransferResult.ErrorWithTotal(
                    this,
                    f.preCalc.from,
                    f.preCalc.direction
                )
            )
    }
}
