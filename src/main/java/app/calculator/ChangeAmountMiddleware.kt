/*
 * Turns amount edits on a transfer calculator screen into fee precalculation results sent back as
 * actions. bind merges three streams: edits to the FROM amount, edits to the TO amount, and OnData
 * actions that seed a first FROM amount. Each edit is debounced and paired with the latest loaded
 * state. It is dropped if the state no longer shows it; otherwise it goes to
 * repository.calculateFee, with analytics logged before the request and after the result. Request
 * failures become TransferResult error variants instead of ending the stream. The two
 * DurationTimer fields are started and stopped around every request of their direction.
 */
package app.calculator

import app.duration.DurationTimer
import app.duration.EventDurationController
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.mvi.LoggingMiddleware
import app.payment5.PrecalcRequest.Direction
import app.payment5.PrecalcRequest.Direction.FROM
import app.payment5.PrecalcRequest.Direction.TO
import app.payment5.TransferResult
import app.payments3.Currency2 as Currency
import app.payments3.EmailException
import app.payments3.LimitExceededException
import app.payments3.LimitReachedException
import app.payments3.MaxLimitException
import app.payments3.MaxNumberException
import app.payments3.PaymentMethodException
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.payments3.TransferLimitError
import strings.StringProvider
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.transfer.calc.ScreenAction
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import com.zallavo.wallet.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/**
 * Generic over the screen's state, action, event and navigation types so subclasses can reuse it;
 * processAmountChanges is open for overriding. doNotInterceptMe and methodId are passed into every
 * calculation request.
 */
open class ChangeAmountMiddleware<
        S : ScreenState,
        A : Action,
        E : Event,
        NC : NavigationCommand
        >(
    protected val repository: TransferRepository,
    protected val schedulers: SchedulersProvider,
    protected val appErrorHandler: ErrorHandler,
    private val analytics: ScreenActions,
    private val cleverTapAnalytics: AccountBlock,
    private val label: String?,
    private val doNotInterceptMe: Boolean = false,
    private val methodId: String? = null,
    private val stringProvider: StringProvider,
    private val amplitudeAnalytics: Amplitude3,
    private val calculatorType: Amplitude3.CalculationType,
    eventDurationController: EventDurationController
) : LoggingMiddleware<S, A, E, NC>() {

    // One timer per direction. Because switchMapSingle disposes a superseded request, stop in
    // doFinally also runs for cancelled requests, so each start is matched by a stop.
    protected val fromEventDuration: DurationTimer =
        eventDurationController.createDurationTimer("calculate_change_amount_middleware_from")
    protected val toEventDuration: DurationTimer =
        eventDurationController.createDurationTimer("calculate_change_amount_middleware_to")

    // A non-null restrictions value gates processing. processAmountChanges only pairs amounts with
    // states that pass this check, which lets requireNotNull(restrictions) hold. The from and to
    // sides are not checked here.
    private fun hasChangeResult(state: S) = state.data.restrictions != null

    // Copies the country, method, amounts, fee and rate carried by the exception into the result
    // and adds a fixed localized message.
    private fun verificationRequired(
        exception: PaymentMethodException,
        direction: Direction
    ) = TransferResult.VerificationRequiredForCountryError(
        error = ErrorMessage.create(stringProvider.getString(R.string.precalc_verification_required)),
        country = exception.country,
        methodId = exception.methodId,
        methodType = exception.methodType,
        from = exception.from,
        to = exception.to,
        fee = exception.fee,
        currencyRate = exception.currencyRate,
        direction = direction
    )

    // Selects the action class matching the direction and keeps only its amount string, so each
    // direction runs its own debounce and switchMap chain.
    private fun Observable<A>.processDirection(
        direction: Direction,
        states: Observable<S>,
        navigationCommands: Consumer<NC>
    ): Observable<A> =
        when (direction) {
            TO -> ofType(ScreenAction.OnChangeAmountTo::class.java).map { it.amount }
            FROM -> ofType(ScreenAction.OnChangeAmountFrom::class.java).map { it.amount }
        }.processAmountChanges(
            direction, states, navigationCommands
        )

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {

        // Picks the first FROM amount after OnData. For example, a non-blank query "100" gives
        // OnChangeAmountFrom("100"). A blank query with no precalculation yet uses limitForCountry
        // with the uppercased isoA3 of the from currency, which may be null. Any other case
        // reports an error through appErrorHandler as DataError.
        fun toAmountAction(state: S): Action =
            when {
                state.query.isNotBlank() -> {
                    ScreenAction.OnChangeAmountFrom(state.query)
                }

                state.query.isBlank() && state.preCalc == TransferResult.NotInit -> {
                    val currency = state.data.from?.second?.isoA3?.uppercase()
                    val amount = limitForCountry(currency)
                    ScreenAction.OnChangeAmountFrom(amount)
                }

                else -> {
                    val error = IllegalArgumentException("Error: AmountFrom is empty")
                    ScreenAction.DataError(appErrorHandler.handle(error))
                }
            }

        // The OnData branch uses withLatestFrom, so an OnData that arrives before any state has
        // been emitted produces nothing. The cast to A is unchecked.
        return Observable.merge(
            actions.processDirection(FROM, states, navigationCommands),
            actions.processDirection(TO, states, navigationCommands),
            actions.ofType(ScreenAction.OnData::class.java)
                .withLatestFrom(states, BiFunction<ScreenAction.OnData, S, S> { _, state -> state })
                .map { toAmountAction(it) as A }
        )
    }


    // Blank amounts are ignored. The 700 ms debounce on the computation scheduler collapses fast
    // typing, so "1", "12", "120" give one request for "120". The equality filter drops an amount
    // that no longer equals the state's field for its side (query for FROM, title for TO). Amounts
    // that arrive before any state with restrictions are dropped by withLatestFrom.
    // switchMapSingle cancels an in-flight request when a newer amount passes.
    protected open fun Observable<String>.processAmountChanges(
        direction: Direction,
        states: Observable<S>,
        navigationCommands: Consumer<NC>
    ): Observable<A> =
        filter { it.isNotBlank() }
            .debounce(700, TimeUnit.MILLISECONDS, schedulers.computation())
            .withLatestFrom(states.filter { hasChangeResult(it) },
                BiFunction<String, S, Pair<String, S>> { amount, state -> amount to state })
            .filter { (amount, state) ->
                amount == if (direction == FROM) state.query else state.title
            }
            .switchMapSingle { (amount, state) ->
                if (direction == FROM) fromEventDuration.start() else toEventDuration.start()
                // from and to are not covered by hasChangeResult. If either is null, the mapper
                // throws, the stream errors, and onErrorReturn emits a single DataError and then
                // completes this direction's chain.
                val restrictions = requireNotNull(state.data.restrictions)
                val from = requireNotNull(state.data.from)
                val to = requireNotNull(state.data.to)
                // Runs as soon as the mapper runs, before the returned Single is subscribed.
                logAmplitudeEvent(from, to, direction, amount)
                // The exchange-direction analytics Completable must complete before the fee
                // request is subscribed.
                logCalculation(state, from, to, direction)
                    .andThen(
                        repository.calculateFee(
                            TransferCalculationRequest(
                                paymentMethodId = methodId,
                                restrictions = restrictions.availableCurrencyPairs.flatMap {
                                    // Flattens every available currency pair into both of its
                                    // currencies, and toSet removes duplicates. For example, pairs
                                    // USD→EUR and EUR→GBP give {USD, EUR, GBP}. The request also
                                    // sends both sides' amounts from the state, and
                                    // doNotInterceptMe is forced true for NO_IDENT users.
                                    listOf(
                                        it.value.from,
                                        it.value.to
                                    )
                                }.toSet(),
                                from = StringAmount(
                                    value = state.query,
                                    currency = from.first
                                ),
                                to = StringAmount(
                                    value = state.title,
                                    currency = to.first
                                ),
                                fromCountry = from.second.code,
                                toCountry = to.second.code,
                                doNotInterceptMe = doNotInterceptMe || state.data.identificationStatus == IdentificationStatus.NO_IDENT,
                                direction = direction,
                                toAccountType = state.status
                            )
                        )
                            .flatMap { result: TransferResult ->
                                handleResultFailure(result)
                            }
                            .flatMap { result: TransferResult ->
                                handleStateEffects(result)
                            }
                            .flatMap { result: TransferResult ->
                                if (result is TransferResult.Success) {
                                    // Only a Success result stores the selected countries and FROM
                                    // amount, and the result is emitted after the store completes.
                                    // An error from this store falls into onErrorResumeNext below.
                                    repository.setTelveNiaData(
                                        from = from,
                                        to = to,
                                        amountFrom = state.query,
                                        isAutoCountrySubstitution = state.data.isAutoCountrySubstitution
                                    )
                                        .andThen(Single.just(result))
                                } else {
                                    // Non-success results skip the store. Request and analytics
                                    // errors are converted by toCalculationError, using the pair
                                    // of the edited side so the error total carries that side's
                                    // currency.
                                    Single.just(result)
                                }
                            }
                            .onErrorResumeNext { e: Throwable ->
                                toCalculationError(e, amount, if (direction == TO) to else from, direction)
                            }
                    )
                    .doFinally {
                        // Runs on success, error or disposal of this direction's request.
                        if (direction == FROM) fromEventDuration.stop() else toEventDuration.stop()
                    }
            }
            .map { result: TransferResult ->
                ScreenAction.OnPreCalc(
                    result,
                    direction
                ) as A
            }
            .onErrorReturn { appErrorHandler.handle(it).let(ScreenAction::DataError) as A }

    // An ErrorWithTotal result logs its message as a failure reason. Any other result, including
    // Success, logs openSelection. In both cases the result is passed on unchanged once the
    // analytics Completable completes.
    protected fun handleResultFailure(result: TransferResult): Single<TransferResult> {
        val reason = when (result) {
            is TransferResult.ErrorWithTotal -> result.error.message
            else -> return analytics.openSelection(label)
                .andThen(Single.just(result))
        }
        return analytics.failWithReason(reason, label)
            .andThen(Single.just(result))
    }

    // Takes both amounts from the state rather than the debounced string; for the edited side they
    // are equal because of the earlier filter.
    protected fun logCalculation(
        state: S,
        from: Pair<Currency, TransferCountry>,
        to: Pair<Currency, TransferCountry>,
        direction: Direction
    ) = analytics.exchangeDirection(
        StringAmount(state.query, from.first),
        StringAmount(state.title, to.first),
        direction,
        label
    )

    // Only the edited side's amount is sent; the other side is null.
    protected fun logAmplitudeEvent(
        from: Pair<Currency, TransferCountry>,
        to: Pair<Currency, TransferCountry>,
        direction: Direction,
        amount: String
    ) {

        amplitudeAnalytics.logChangeAmount(
            calculatorType = calculatorType,
            countrySource = from.second.isoA2,
            currencySource = from.first.name,
            countryDest = to.second.isoA2,
            currencyDest = to.first.name,
            amountSource = if (direction == FROM) amount else null,
            amountDest = if (direction == TO) amount else null,
        )
    }

    // from here is the pair of whichever side was edited, and it supplies the currency for totals.
    // Analytics logging and the optional block flag both complete before the mapped result is
    // emitted.
    protected fun toCalculationError(
        e: Throwable,
        amount: String,
        from: Pair<Currency, TransferCountry>,
        direction: Direction
    ): Single<TransferResult> {
        // For HTTP errors the logged reason includes the status, for example "code: 422, …". Other
        // errors fall back to the handled error's message.
        val message = if (e is HttpException) {
            "code: ${e.code()}, ${e.message}"
        } else {
            null
        }
        // The handled error is computed for every exception and reused as the message in most
        // branches.
        val error = appErrorHandler.handle(e)
        val logReason = analytics.failWithReason(message ?: error.message, label)
        // An EmailException also marks the account blocked, inside a Completable so it only
        // happens when the chain is subscribed.
        val showError = if (e is EmailException) {
            Completable.fromAction {
                cleverTapAnalytics.setAccountBlocked(true)
            }
        } else {
            Completable.complete()
        }

        return logReason
            .andThen(showError)
            .andThen(
                Single.just(
                    when (e) {
                        is LimitReachedException -> TransferResult.LimitError(
                            maxLimit = e.maxLimit,
                            currentLimit = e.currentLimit,
                            limitType = e.limitType,
                            error = error,
                            direction = direction
                        )

                        is MaxLimitException -> TransferResult.LimitError(
                            maxLimit = e.maxLimit,
                            currentLimit = null,
                            limitType = null,
                            error = error,
                            direction = direction
                        )


                        is MaxNumberException -> TransferResult.PaymentLimitError(
                            maxNumber = e.maxNumber,
                            error = error,
                            direction = direction

                        )

                        is TransferLimitError -> TransferResult.ExternalLimitError(
                            maxLimit = e.limitSum,
                            error = ErrorMessage.create(requireNotNull(error.message)),
                            direction = direction,
                            from = e.from,
                            to = e.to
                        )

                        is LimitExceededException -> TransferResult.HighRiskCountriesLimitError(
                            maxLimit = e.maxLimit,
                            currentLimit = e.currentLimit,
                            limitType = e.limitType,
                            error = ErrorMessage.create(requireNotNull(error.message))
                        )

                        is EmailException -> TransferResult.PaymentsProhibited(
                            error = error,
                            total = StringAmount(amount, from.first),
                            direction = direction,
                            email = e.email
                        )

                        is PaymentMethodException -> verificationRequired(
                            e,
                            direction
                        )

                        else -> TransferResult.ErrorWithTotal(
                            error = error,
                            total = StringAmount(amount, from.first),
                            direction = direction
                        )
                    }
                )
            )


    }

    // The flag changes only on subscription. Success clears the blocked flag. PaymentsProhibited
    // resets the repository before setting the flag. Every other result passes through without
    // side effects.
    protected fun handleStateEffects(result: TransferResult): Single<TransferResult> {
        return when (result) {
            is TransferResult.Success ->
                Completable
                    .fromAction { cleverTapAnalytics.setAccountBlocked(false) }
                    .andThen(Single.just(result))
            is TransferResult.PaymentsProhibited ->
                Completable
                    .fromAction {
                        // Runs before the blocked flag is set, in the same action.
                        repository.reset()
                        cleverTapAnalytics.setAccountBlocked(true)
                    }
                    .andThen(Single.just(result))
            else -> Single.just(result)
        }

    }

    // Has no members here and is protected, so only subclasses can see it.
    protected companion object
}
