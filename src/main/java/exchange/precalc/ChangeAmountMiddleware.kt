/*
 * Turns edits of the from and to amount fields into fee-calculation requests and emits each
 * outcome as a screen action. Focused edits on each side are deduplicated, filtered to positive
 * numbers, debounced and paired with the latest state, then sent with the amount only on the
 * edited side. Each result or failure is recorded to analytics, mapped to a TransferResult, may
 * toggle the account-blocked flag or send a navigation command, and becomes a CalcResultAction, or
 * a CalcErrorAction when an error escapes the per-request handling.
 */
package exchange.precalc

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.mvi.Event
import app.mvi.LoggingMiddleware
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.Currency2 as Currency
import app.payments3.EmailException
import app.payments3.LimitExceededException
import app.payments3.LimitReachedException
import app.payments3.MaxLimitException
import app.payments3.MaxNumberException
import app.payments3.PaymentMethodException
import app.payments3.StringAmount
import app.payments3.TransferLimitError
import app.screen.AccountBlock
import app.screen.ScreenActions
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.duration.EventDurationController
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import mail.MailRepository
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.ChangePreCalcNavigationCommand
import retrofit2.HttpException
import schedulers.SchedulersProvider
import strings.StringProvider

class ChangeAmountMiddleware(
    private val repository: TransferRepository,
    private val schedulers: SchedulersProvider,
    private val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val cleverTapAnalytics: AccountBlock,
    private val stringProvider: StringProvider,
    private val emailRepository: MailRepository,
    eventDurationController: EventDurationController,
) : LoggingMiddleware<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand>() {

    /**
     * There is one timer per direction because the two streams run concurrently, so a from request
     * and a to request can be in flight at the same time.
     */
    private val fromEventDuration = eventDurationController.createTimer("calculate_change_amount_middleware_from")
    private val toEventDuration = eventDurationController.createTimer("calculate_change_amount_middleware_to")

    override fun bind(
        states: Observable<ChangePreCalcState>,
        actions: Observable<ChangeAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ChangePreCalcNavigationCommand>,
    ): Observable<ChangeAction> {
        // Only edits made while the field is focused count; changes to an unfocused field never
        // start a request.
        val actionFrom = actions.ofType(ChangeAction.FromInputChangedAction::class.java)
            .filter(::isFromInputChanged)
            .map(::fromInputField)
            .buildAmountStream(PrecalcRequest.Direction.FROM, states, navigationCommands)

        val actionTo = actions.ofType(ChangeAction.ToInputChangedAction::class.java)
            .filter(::isToInputChanged)
            .map(::toInputField)
            .buildAmountStream(PrecalcRequest.Direction.TO, states, navigationCommands)

        // The two directions are independent: a new from edit cancels only a pending from request,
        // not a to request.
        return Observable.merge(actionFrom, actionTo)
    }

    private fun isFromInputChanged(action: ChangeAction.FromInputChangedAction): Boolean = action.field.isFocused

    private fun fromInputField(action: ChangeAction.FromInputChangedAction) = action.field

    private fun isToInputChanged(action: ChangeAction.ToInputChangedAction): Boolean = action.field.isFocused

    private fun toInputField(action: ChangeAction.ToInputChangedAction) = action.field

    /**
     * Comparing by text drops a focus change that leaves the text unchanged. debounce waits for
     * 700 ms of quiet, and switchMapSingle disposes a request still in flight when a newer amount
     * arrives, so typing 1, 12, 120 quickly sends one request for 120.
     */
    private fun Observable<InputField.State>.buildAmountStream(
        direction: PrecalcRequest.Direction,
        states: Observable<ChangePreCalcState>,
        navigationCommands: Consumer<ChangePreCalcNavigationCommand>,
    ): Observable<ChangeAction> =
        distinctUntilChanged(::amountsEqual)
            .filter(::isPositive)
            .debounce(700L, TimeUnit.MILLISECONDS, schedulers.computation())
            .withLatestFrom(states, ::pairAmountWithState)
            .switchMapSingle { (amount, state) ->
                if (direction == PrecalcRequest.Direction.FROM) {
                    // The timer starts before analytics and the request so it covers both;
                    // doFinally stops it on success, on error, or when a newer amount disposes the
                    // request.
                    fromEventDuration.start()
                } else {
                    toEventDuration.start()
                }

                // Analytics must complete before the request is sent, and if it fails the error
                // skips onErrorResumeNext. Only the edited side carries the amount: for FROM with
                // 100, from is ("100", from currency) and to is ("", to currency).
                recordAnalyticsFor(
                    amount = amount,
                    state = state,
                    direction = direction
                )
                    .andThen(
                        repository.calculateFee(TransferCalculationRequest(
                            paymentMethodId = state.initPreCalc.methodId,
                            restrictions = state.initPreCalc.restrictions,
                            from = StringAmount(if (direction == PrecalcRequest.Direction.FROM) amount else "", state.initPreCalc.from.currency),
                            to = StringAmount(if (direction == PrecalcRequest.Direction.TO) amount else "", state.initPreCalc.to.currency),
                            promoCode = state.promoCode,
                            fromCountry = state.fromCountry,
                            toCountry = state.toCountry,
                            direction = direction,
                            toAccountType = state.toAccountType,
                        ))
                            .flatMap { showErrorResult(it) }
                            .flatMap { routeCalcResult(it) }
                            .onErrorResumeNext { e: Throwable -> toFailureResult(e, amount, if (direction == PrecalcRequest.Direction.TO) state.initPreCalc.to.currency else state.initPreCalc.from.currency, direction) }
                            .doOnSuccess { handleCalcResult(it, state, navigationCommands) }
                    )
                    .doFinally {
                        if (direction == PrecalcRequest.Direction.FROM) {
                            fromEventDuration.stop()
                        } else {
                            toEventDuration.stop()
                        }
                    }
            }
            .map(::toDataNavigation)
            .onErrorReturn(::toErrorAction)

    private fun isPositive(state: InputField.State) =
        (state.text.toDoubleOrNull() ?: 0.0) > 0.0

    private fun pairAmountWithState(inputField: InputField.State, state: ChangePreCalcState) = inputField.text to state

    private fun toDataNavigation(result: TransferResult): ChangeAction = ChangeAction.CalcResultAction(result)

    /**
     * onErrorReturn emits one CalcErrorAction and then completes the stream for that direction.
     */
    private fun toErrorAction(e: Throwable): ChangeAction = ChangeAction.CalcErrorAction(appErrorHandler.handle(e))

    private fun amountsEqual(old: InputField.State, new: InputField.State) = old.text == new.text

    /**
     * Runs only on results returned by calculateFee, not on those built by toFailureResult, which
     * records its own failure reason.
     */
    private fun showErrorResult(result: TransferResult): Single<TransferResult> {
        return if (result !is TransferResult.ErrorWithTotal) {
            analytics.openSelection(SCREEN_NAME)
                .andThen(Single.just(result))
        } else {
            analytics.failWithReason(result.error.message, SCREEN_NAME)
                .andThen(Single.just(result))
        }
    }

    /**
     * Also sees only results returned by calculateFee: a Success clears the account-blocked flag,
     * and a PaymentsProhibited resets the repository and sets the flag. A PaymentsProhibited built
     * from an EmailException goes through startLoading instead and skips the reset.
     */
    private fun routeCalcResult(result: TransferResult): Single<out TransferResult> {
        return when (result) {
            is TransferResult.Success -> {
                Completable.fromAction { stopLoading() }
                    .andThen(Single.just(result))
            }
            is TransferResult.PaymentsProhibited -> Completable.fromAction { refreshAndLoad() }.andThen(Single.just(result))
            else -> Single.just(result)
        }
    }

    private fun refreshAndLoad() {
        repository.reset()
        cleverTapAnalytics.setAccountBlocked(true)
    }

    private fun startLoading() {
        cleverTapAnalytics.setAccountBlocked(true)
    }

    private fun stopLoading() {
        cleverTapAnalytics.setAccountBlocked(false)
    }

    /**
     * Maps a failed fee calculation to a TransferResult subtype by exception type. The first
     * matching branch wins. Unknown errors become ErrorWithTotal with the entered amount and the
     * currency of the side it was entered on.
     */
    private fun toFailureResult(e: Throwable, amount: String, currency: Currency, direction: PrecalcRequest.Direction): Single<TransferResult> {
        // For an HttpException with status 404 the reason becomes "code: 404, " followed by its
        // message; for any other error it is the handled error's message.
        val code =
            e.takeIf { it is HttpException }?.let { "code: ${(e as HttpException).code()}, ${e.message}" }

        val error = appErrorHandler.handle(e)
        val analyticsCompletable = analytics.failWithReason(code ?: error.message, SCREEN_NAME)

        val requestCompletable = if (e is EmailException) {
            Completable.fromAction { startLoading() }
        } else {
            Completable.complete()
        }

        // The TransferLimitError and LimitExceededException branches call requireNotNull on the
        // handled message. A null message throws, and that exception escapes onErrorResumeNext and
        // ends as a CalcErrorAction.
        val result: TransferResult = when (e) {
            is LimitReachedException -> TransferResult.LimitError(
                e.maxLimit, e.currentLimit, e.limitType, error, direction)
            is MaxLimitException -> TransferResult.LimitError(e.maxLimit, null, null, error, direction)
            is MaxNumberException -> TransferResult.PaymentLimitError(e.maxNumber, error, direction)
            is TransferLimitError -> TransferResult.ExternalLimitError(e.limitSum, ErrorMessage.create(requireNotNull(error.message)), e.direction, e.from, e.to)
            is LimitExceededException -> TransferResult.HighRiskCountriesLimitError(e.maxLimit, e.currentLimit, e.limitType, ErrorMessage.create(requireNotNull(error.message)))
            is EmailException -> {
                // Carries the entered amount with the currency chosen by the caller (the to
                // currency for TO, the from currency for FROM), plus the email from the exception.
                TransferResult.PaymentsProhibited(error, StringAmount(amount, currency), direction, e.email)
            }
            is PaymentMethodException -> toVerificationResult(e, direction)
            else -> TransferResult.ErrorWithTotal(error, StringAmount(amount, currency), direction)
        }

        // The order is analytics, then the account-blocked flag for an EmailException only, then
        // the result. If the analytics call fails, the result is never emitted and the error goes
        // to the outer onErrorReturn.
        return analyticsCompletable
            .andThen(requestCompletable)
            .andThen(Single.just(result))
    }

    /**
     * Uses a fixed string resource as the message instead of the handled error, and copies the
     * country, method and amounts from the exception.
     */
    private fun toVerificationResult(e: PaymentMethodException, direction: PrecalcRequest.Direction): TransferResult.VerificationRequiredForCountryError {
        return TransferResult.VerificationRequiredForCountryError(
            ErrorMessage.create(stringProvider.getString(R.string.precalc_verification_required)),
            e.country,
            e.methodId,
            e.methodType,
            e.from,
            e.to,
            e.fee,
            e.currencyRate,
            direction,
        )
    }

    /**
     * Runs after the result is final, so it sees both calculated and failure results. Only a
     * LimitError sends a navigation command, and the result is still emitted as a CalcResultAction
     * afterwards.
     */
    private fun handleCalcResult(result: TransferResult, state: ChangePreCalcState, navigationCommands: Consumer<ChangePreCalcNavigationCommand>) {
        when (result) {
            is TransferResult.LimitError -> when (state.identificationStatus) {
                IdentificationStatus.NO_IDENT, IdentificationStatus.SIMPLE_IDENT, IdentificationStatus.PAYMENT_ACCOUNT ->
                    navigationCommands.accept(ChangePreCalcNavigationCommand.ErrorNavigationCommand(result.error, result.maxLimit))
                IdentificationStatus.FULL_IDENT -> navigationCommands.accept(ChangePreCalcNavigationCommand.FullIdentNavigationCommand)
                IdentificationStatus.VIP -> { /* do nothing */ }
            }
            else -> {}
        }
    }

    /**
     * Uses the same one-sided amounts as the request. The to expression is written as direction !=
     * TO but gives the same values: for TO with 50, from is ("", from currency) and to is ("50",
     * to currency).
     */
    private fun recordAnalyticsFor(amount: String, state: ChangePreCalcState, direction: PrecalcRequest.Direction): Completable =
        analytics.exchangeDirection(
            StringAmount(if (direction == PrecalcRequest.Direction.FROM) amount else "", state.initPreCalc.from.currency),
            StringAmount(if (direction != PrecalcRequest.Direction.TO) "" else amount, state.initPreCalc.to.currency),
            direction,
            SCREEN_NAME,
        )

    private companion object {
        const val SCREEN_NAME = "ChangePreCalcScreen"
    }
}
