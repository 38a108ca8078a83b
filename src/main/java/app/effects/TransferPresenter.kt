/*
 * Turns amount strings typed into a transfer calculator into per-payment-method pre-calculation
 * lists, and sends navigation commands when a method's limit is exceeded. Typed amounts go through
 * processAmountChanges, which pairs each one with the latest state and hands it to
 * loadMethodsForAmount. That method first emits placeholder entries for every available method and
 * then emits the computed entries. For Direction.FROM, one batched fee request covers every
 * available method. For Direction.TO, only the selected method is calculated first, and the other
 * methods are then recalculated from its resulting source amount.
 */
package app.effects

import app.payment5.PrecalcRequest.Direction
import app.payment5.TransferResult
import app.calculator.ChangeAmountMiddleware
import app.calculator.PreCalculation
import app.calculator.sortByTransferMethod
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.duration.EventDurationController
import app.error.ErrorHandler
import app.identification.IdentificationStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import app.payments3.Currency2
import app.payments3.StringAmount
import app.payments3.TransferCountry
import transfer2.PaymentMethodType
import transfer2.TransferPaymentRestrictions
import paymenttype.resolvePaymentType
import app.transfer.calc.ScreenAction
import app.transfer.calc.OnPreCalculations
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ShowLimitsDialog
import app.transfer.calc.ShowDorviLix
import strings.StringProvider
import schedulers.SchedulersProvider
import app.screen.AccountBlock
import app.screen.Amplitude3
import app.screen.ScreenActions
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository

/**
 * Forwards its dependencies to ChangeAmountMiddleware with the calculator type fixed to TRANSFER,
 * and passes null for the sixth positional argument.
 */
class TransferPresenter(
    repository: TransferRepository,
    schedulers: SchedulersProvider,
    appErrorHandler: ErrorHandler,
    analytics: ScreenActions,
    eventDurationController: EventDurationController,
    cleverTapAnalytics: AccountBlock,
    stringProvider: StringProvider,
    amplitudeAnalytics: Amplitude3
) : ChangeAmountMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>(
    repository,
    schedulers,
    appErrorHandler,
    analytics,
    cleverTapAnalytics,
    null,
    stringProvider = stringProvider,
    amplitudeAnalytics = amplitudeAnalytics,
    calculatorType = Amplitude3.CalculationType.TRANSFER,
    eventDurationController = eventDurationController
) {

    /**
     * Both sets are checked in filterAvailableMethods, one against each end of a method; CARD and
     * SEPA belong to both.
     */
    private companion object {
        /**
         * Matched against a method's toAccountType, so it decides which destination kinds are
         * offered.
         */
        private val localMethods = setOf(
            PaymentMethodType.CARD,
            PaymentMethodType.SEPA,
            PaymentMethodType.WBANK,
            PaymentMethodType.PIX,
            PaymentMethodType.GCASH,
            PaymentMethodType.MOBILE,
            PaymentMethodType.PAYMAYA
        )

        /**
         * Matched against a method's fromAccountType. For example, a method from SOFORT to PIX
         * passes, while one from PIX to CARD fails because PIX is not in this set.
         */
        private val onlineMethods = setOf(
            PaymentMethodType.CARD,
            PaymentMethodType.SEPA,
            PaymentMethodType.SOFORT,
            PaymentMethodType.BLIK
        )
    }

    /**
     * Blank input is dropped and typing is debounced for 700 ms. Amounts that no longer match the
     * current field for this direction are discarded as stale. Any error becomes a single DataError
     * command, after which this stream completes.
     */
    override fun Observable<String>.processAmountChanges(
        direction: Direction,
        states: Observable<PreCalcState>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> =
        filter(String::isNotBlank)
            .debounce(700L, TimeUnit.MILLISECONDS, schedulers.computation())
            .withLatestFrom(states.filter { it.data.restrictions != null })
            { amount, state ->
                amount to state
            }
            .filter { (amount, state) ->
                amount == if (direction == Direction.FROM) state.query else state.title
            }
            .switchMap { (amount, state) -> loadMethodsForAmount(direction, navigationCommands, amount, state) }
            .map<PreCalcPromoCommand> { calculations ->
                OnPreCalculations(
                    calculations = calculations,
                    direction = direction
                )
            }
            .onErrorReturn { ScreenAction.DataError(appErrorHandler.handle(it)) }

    /**
     * Builds the stream of method lists for one amount. It emits the placeholder list first, then
     * one or more computed lists, and every list is sorted the same way. It runs inside switchMap,
     * so a newer amount disposes this stream.
     */
    private fun loadMethodsForAmount(
        direction: Direction,
        consumer: Consumer<PreCalcPromoNavigation>,
        amount: String,
        state: PreCalcState
    ): Observable<List<PreCalculation>> {
        // Cannot fail here, because processAmountChanges only pairs amounts with states whose
        // restrictions are non-null.
        val restrictions = requireNotNull(state.data.restrictions)
        // A null from or to throws here. The exception becomes an error of the switchMap, which
        // onErrorReturn in processAmountChanges turns into DataError.
        val from = requireNotNull(state.data.from)
        val to = requireNotNull(state.data.to)
        // Computed once, so the loading placeholders and the requests cover exactly the same
        // filtered and deduplicated methods.
        val availableMethods = state.filterAvailableMethods()
        // Logged before either calculation starts, whatever the outcome.
        logAmplitudeEvent(from, to, direction, amount)
        val calculations = if (direction == Direction.TO)
            calculateTo(state, to, from, direction, restrictions, amount, availableMethods)
        else
            calculateFromCurrency(availableMethods, state, to, from, restrictions, amount)
        // Each placeholder carries TransferResult.NotInit, so the UI can show every method as
        // loading before any response arrives.
        val loading = availableMethods.map { method ->
            createMethodState(
                method,
                TransferResult.NotInit,
                to.first,
                to.second,
                state
            )
        }
        // The doOnNext check runs on every emitted list. In the TO direction, each list that
        // contains a LimitError can therefore send its own command.
        return calculations.startWith(Observable.just(loading))
            .map { list -> list.sortByTransferMethod(state.data.talnoVio, PaymentMethodType.CARD) }
            .doOnNext { list ->
                // Only the first method over its limit leads to a navigation command
                for (calculation in list) {
                    // Placeholder entries hold NotInit, so the loading list never triggers a
                    // command.
                    val result = calculation.preCalc
                    if (result is TransferResult.LimitError) {
                        // The when is exhaustive over IdentificationStatus: each listed status
                        // maps to one command, and VIP maps to none.
                        when (state.data.identificationStatus) {
                            IdentificationStatus.NO_IDENT,
                            IdentificationStatus.PAYMENT_ACCOUNT,
                            IdentificationStatus.SIMPLE_IDENT -> consumer.accept(ShowLimitsDialog(result.maxLimit))
                            IdentificationStatus.FULL_IDENT -> consumer.accept(ShowDorviLix)
                            // VIP users get no dialog, but the loop still stops at this first
                            // limit error.
                            IdentificationStatus.VIP -> Unit
                        }
                        // Stops after the first LimitError in sorted order, so later methods over
                        // their limits are ignored.
                        break
                    }
                }
            }
    }

    /**
     * Keeps one method per toAccountType. When several share a type, resolvePaymentType picks
     * among their methods, with the first as fallback. Group order follows first occurrence, so
     * [A(CARD), B(SEPA), C(CARD)] becomes [A or C, B].
     */
    private fun List<TransferMethod>.deduplicateByType() =
        groupBy { it.toAccountType }
            .mapValues { (_, list) ->
                if (list.size > 1) {
                    // Receives the methodType of every method in the group, in list order.
                    val preferred = resolvePaymentType(list.map { method -> method.methodType })
                    // If no method in the group has the preferred type, the group's first method
                    // is kept.
                    listOf(list.find { it.methodType == preferred } ?: list.first())
                } else list
            }
            .values
            .flatten()

    /**
     * The account-type filter runs before deduplication. Only methods that pass both set checks
     * compete for their toAccountType slot.
     */
    private fun PreCalcState.filterAvailableMethods() =
        this.data.talnoVio.filter {
            // A method passes only if both checks hold: its toAccountType is in localMethods
            // and its fromAccountType is in onlineMethods.
            localMethods.contains(it.toAccountType) && onlineMethods.contains(it.fromAccountType)
        }.deduplicateByType()

    /**
     * Calculates all given methods in one batch with Direction.FROM. The nth fee result is mapped
     * back to methods[index], so the result order must match the request order. It emits exactly
     * one list, holding one entry per result.
     */
    private fun calculateFromCurrency(
        methods: List<TransferMethod>,
        state: PreCalcState,
        to: Pair<Currency2, TransferCountry>,
        from: Pair<Currency2, TransferCountry>,
        restrictions: TransferPaymentRestrictions,
        amount: String
    ): Observable<List<PreCalculation>> {
        // Stopped in doFinally, so the timer also stops on error or on disposal by a newer amount.
        fromEventDuration.start()
        // Despite its name, this list holds one TransferCalculationRequest per method, in the same
        // order as methods.
        val paymentRestriction = mutableListOf<TransferCalculationRequest>()

        // The restrictions set flattens both currencies of every available pair and drops
        // duplicates, so pairs A→B and A→C give {A, B, C}. doNotInterceptMe is true only for
        // NO_IDENT.
        methods.forEach { method ->
            paymentRestriction.add(
                TransferCalculationRequest(
                    paymentMethodId = method.methodId,
                    restrictions = restrictions.availableCurrencyPairs
                        .flatMap { listOf(it.value.from, it.value.to) }.toSet(),
                    from = StringAmount(state.query, from.first),
                    to = StringAmount(state.title, to.first),
                    promoCode = state.promoCode,
                    fromCountry = from.second.code,
                    toCountry = to.second.code,
                    doNotInterceptMe = state.data.identificationStatus == IdentificationStatus.NO_IDENT,
                    direction = Direction.FROM
                )
            )
        }

        // Builds one logging Completable per request, each using that request's destination
        // currency.
        val preparations = paymentRestriction.map { request ->
            logCalculation(state, from, to.copy(first = request.to.currency), Direction.FROM)
        }

        // Completable.merge subscribes to all the log calls together. The fee request starts only
        // after all of them complete, and any logging error skips it.
        return Completable.merge(preparations)
            .andThen(
                repository
                    .calculateFees(paymentRestriction)
                    .onErrorReturn { error ->
                        val e = appErrorHandler.handle(error)
                        // If the whole batch fails, each request gets an ErrorWithTotal with the
                        // same handled error and its own from amount. The list length still
                        // matches methods.
                        paymentRestriction.map {
                            TransferResult.ErrorWithTotal(
                                e,
                                it.from,
                                it.direction
                            )
                        }
                    }
                    .flatMapObservable { results ->
                        Observable
                            .fromIterable(results.withIndex())
                            .concatMapSingle { indexed ->
                                val index = indexed.index
                                // concatMapSingle handles one result at a time and keeps the
                                // results in index order. Each result passes through
                                // handleResultFailure and then handleStateEffects.
                                handleResultFailure(indexed.value)
                                    .flatMap(::handleStateEffects)
                                    .flatMap { result ->
                                        val toCurrency = to.first
                                        // For a Success, setTelveNiaData must complete before the
                                        // entry is emitted. It saves the from pair, the
                                        // destination pair and the typed source amount
                                        // state.query.
                                        Single
                                            .just(
                                                createMethodState(
                                                    methods[index],
                                                    result,
                                                    toCurrency,
                                                    to.second,
                                                    state
                                                )
                                            ).run {
                                                if (result is TransferResult.Success) repository.setTelveNiaData(
                                                    from,
                                                    toCurrency to to.second,
                                                    state.query
                                                ).andThen(
                                                    this
                                                )
                                                else this
                                            }
                                    }
                                    .onErrorResumeNext { error: Throwable ->
                                        toCalculationError(
                                            error,
                                            amount,
                                            from,
                                            Direction.FROM
                                        )
                                            .map {
                                                // Errors raised while handling a single result
                                                // become an entry for that same method through
                                                // toCalculationError. This keeps one entry per
                                                // method, so the list size does not shrink.
                                                createMethodState(
                                                    methods[index],
                                                    it,
                                                    to.first,
                                                    to.second,
                                                    state
                                                )
                                            }
                                    }
                            }
                    }
                    .toList()
                    .doFinally { fromEventDuration.stop() }
                    .toObservable()
            )
    }

    /**
     * Requests only one method with Direction.TO. On success, it calculates the remaining methods
     * from that method's computed source amount and emits the selected entry ahead of them, before
     * loadMethodsForAmount sorts the list.
     */
    private fun calculateTo(
        state: PreCalcState,
        to: Pair<Currency2, TransferCountry>,
        from: Pair<Currency2, TransferCountry>,
        direction: Direction,
        restrictions: TransferPaymentRestrictions,
        amount: String,
        methods: List<TransferMethod>
    ): Observable<List<PreCalculation>> {
        // Stopped in doOnNext, when the first list is emitted.
        toEventDuration.start()
        // Falls back to the first calculation's method when none is selected. If calculations is
        // empty, first() throws, and the error ends up as DataError.
        val method = state.calculations.find { it.selected }?.method ?: state.calculations.first().method
        val toCurrency = to.first
        // The single log call must complete before the fee request is made.
        return logCalculation(state, from, to.copy(first = toCurrency), direction).andThen(
            requestCalculation(method, restrictions, state, from, toCurrency, to, Direction.TO)
                .flatMap { handleResultFailure(it) }
                .flatMap { handleStateEffects(it) }
                .flatMap { result ->
                    Single.just(
                        createMethodState(
                            methodType = method,
                            fee = result,
                            toCurrency = toCurrency,
                            to = to.second,
                            state = state
                        )
                    ).run {
                        // Unlike the FROM path, the amount saved here is the computed
                        // result.from.value, not the typed text.
                        if (result is TransferResult.Success) repository
                            .setTelveNiaData(from, toCurrency to to.second, result.from.value)
                            .andThen(this)
                        else this
                    }
                }
                .onErrorResumeNext { error: Throwable ->
                    toCalculationError(error, amount, to, Direction.TO)
                        .map { createMethodState(method, it, toCurrency, to.second, state) }
                }
                .flatMapObservable { calculation ->
                    val result = calculation.preCalc
                    // The selected method is removed by equality, so it is not calculated twice.
                    // The copied state sets amountFrom to the computed source value and clears
                    // amountTo. Its result.from.value is also the amount passed for error mapping.
                    if (result is TransferResult.Success) {
                        // The other methods are recalculated from the amount of the selected one
                        calculateFromCurrency(
                            methods - method,
                            state.copy(
                                calculation = state.calculation.copy(
                                    calculation = state.calculation.calculation.copy(
                                        amountFrom = result.from.value,
                                        amountTo = ""
                                    )
                                )
                            ),
                            to,
                            from,
                            restrictions,
                            result.from.value
                        )
                            .map { listOf(calculation) + it }
                    } else {
                        // On failure, the list emitted after the placeholders holds only the
                        // selected method's entry.
                        Observable.just(listOf(calculation))
                    }
                }
                .doOnNext { toEventDuration.stop() }
        )
    }

    /**
     * Sends a single request with the same fields as the batched ones, except that the direction
     * is passed in. calculateTo always passes Direction.TO.
     */
    private fun requestCalculation(
        method: TransferMethod,
        restrictions: TransferPaymentRestrictions,
        state: PreCalcState,
        from: Pair<Currency2, TransferCountry>,
        toCurrency: Currency2,
        to: Pair<Currency2, TransferCountry>,
        direction: Direction
    ): Single<TransferResult> = repository
        .calculateFee(
            TransferCalculationRequest(
                paymentMethodId = method.methodId,
                restrictions = restrictions.availableCurrencyPairs
                    .flatMap { listOf(it.value.from, it.value.to) }.toSet(),
                from = StringAmount(state.query, from.first),
                to = StringAmount(state.title, toCurrency),
                promoCode = state.promoCode,
                fromCountry = from.second.code,
                toCountry = to.second.code,
                doNotInterceptMe = state.data.identificationStatus == IdentificationStatus.NO_IDENT,
                direction = direction
            )
        )

    /**
     * Wraps a result for one method. It keeps that method's selection flag from the previous
     * state, so a fresh result does not change which method the user chose.
     */
    private fun createMethodState(
        methodType: TransferMethod,
        fee: TransferResult,
        toCurrency: Currency2,
        to: TransferCountry,
        state: PreCalcState
    ): PreCalculation {
        // The target pair is ordered as destination currency first, then destination country.
        val target = toCurrency to to
        val isSelected = state.isSelected(methodType)
        return PreCalculation(fee, methodType, isSelected, target)
    }

    /**
     * Methods are compared by equality. A method with no previous entry counts as unselected.
     */
    private fun PreCalcState.isSelected(method: TransferMethod) =
        calculations.find { it.method == method }?.selected ?: false
}
