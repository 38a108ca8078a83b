/*
 * Drives the operation details screen by loading details for the screen's starting parameters and
 * turning clicks into navigation commands. Refresh actions, plus one refresh on subscribe, are
 * paired with the latest state and fetched through the repository. The resulting Loading, Success
 * or Failed actions are the main output. Click streams send navigation effects as side effects and
 * emit nothing, except a receipt click without receipt ids, which emits a force refresh and then
 * waits for the next Success.
 */
package app.operations2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.operations.ui.NavigationEffect
import app.operations.ui.NoteSavingResult
import app.operations.ui.OperationDetailsState
import app.operations.ui.OperationDetailsState.OperationParams
import app.operations.ui.ScreenEvent
import app.payments3.TransactionDetails
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.withLatestFrom
import operationdetails.OperationDetailsRepository

internal class OperationDetailsMiddleware(
    private val operationDetailsRepository: OperationDetailsRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<OperationDetailsState, ScreenEvent, NoteSavingResult, NavigationEffect>() {

    /**
     * Each inner stream uses switchMap, so a newer action of the same kind disposes what is left
     * of the previous one; in the load stream this cancels an in-flight fetch.
     */
    override fun bind(
        states: Observable<OperationDetailsState>,
        actions: Observable<ScreenEvent>,
        events: Consumer<NoteSavingResult>,
        navigationCommands: Consumer<NavigationEffect>
    ): Observable<ScreenEvent> {
        // The startWith refresh only reaches fetchWithLoading if states has already emitted,
        // because withLatestFrom drops actions that arrive before any state.
        return Observable.merge(
            listOf(
                actions.filter { it.isLoadAction() }
                    .startWith(ScreenEvent.OnRefresh)
                    .withLatestFrom(states)
                    .switchMap { fetchWithLoading(it) },
                actions.ofType<ScreenEvent.OnMoreAboutFeesClick>()
                    .doOnNext { navigationCommands.accept(NavigationEffect.Back) }
                    .switchMap { Observable.never<ScreenEvent>() },
                actions.ofType<ScreenEvent.OnRepeatPaymentClick>()
                    .map { it.details }
                    .withLatestFrom(states)
                    .doOnNext { (details, state) ->
                        // Amount and wallet account are only passed on when the wallet's currency matches the payment.
                        val walletAccount = (state.initialParams as? OperationParams.WalletOperationParams)?.walletAccount
                        // Example: a EUR wallet with a EUR payment passes both on. A USD payment,
                        // or card, transaction or goal params, leave amount and walletAccount
                        // null, while the names and phone are still sent.
                        val isSameCurrency = walletAccount != null && walletAccount.currency == details.amount.currency
                        navigationCommands.accept(
                            NavigationEffect.GoToWithdrawalScreen(
                                firstName = details.firstName,
                                lastName = details.lastName,
                                phone = details.phone,
                                amount = details.amount.value.takeIf { isSameCurrency },
                                walletAccount = walletAccount.takeIf { isSameCurrency }
                            )
                        )
                    }
                    .switchMap { Observable.never<ScreenEvent>() },
                actions.ofType<ScreenEvent.OnReportAnIssueClick>()
                    .doOnNext {
                        navigationCommands.accept(NavigationEffect.GoToReportAnIssue(it.message))
                    }
                    .switchMap { Observable.never<ScreenEvent>() },
                actions.ofType<ScreenEvent.OnReceiptClick>()
                    .switchMap {
                        // switchMap drops a still-pending receipt wait when the receipt is clicked
                        // again.
                        if (it.data.receiptIds.isEmpty()) {
                            // No receipt ids yet: reload and open the receipt from the first loaded result.
                            val load = Observable.just<ScreenEvent>(ScreenEvent.OnForceRefresh)
                            // Takes only the first Success, and first throws
                            // NoSuchElementException if that Success has no Receipt detail, which
                            // ends the merged stream with that error. In the last let, it is the
                            // receipt click, so the click's data is reused with only the loaded
                            // receipt ids replaced.
                            val show = actions
                                .ofType<ScreenEvent.Success>()
                                .firstOrError()
                                .map { success: ScreenEvent.Success ->
                                    success
                                        .details
                                        .first { it is TransactionDetails.Receipt }
                                        .let { it as TransactionDetails.Receipt }
                                        .let { receipt: TransactionDetails.Receipt ->
                                            navigationCommands.accept(
                                                NavigationEffect.GoToReceipt(
                                                    it.data.copy(
                                                        receiptIds = receipt.receiptIds
                                                    )
                                                )
                                            )
                                        }
                                }
                                .flatMapObservable { Observable.never<ScreenEvent>() }
                            // merge subscribes to load first, so the force refresh is emitted
                            // before show starts listening for Success.
                            Observable.merge(load, show)
                        } else {
                            // When ids are present, navigation happens at once and no action is
                            // emitted.
                            navigationCommands.accept(NavigationEffect.GoToReceipt(it.data))
                            Observable.never<ScreenEvent>()
                        }
                    },
                actions.ofType<ScreenEvent.OnFendaVexClick>()
                    .doOnNext {
                        navigationCommands.accept(
                            NavigationEffect.GoToFendaVexDialog(
                                it.transactionId
                            )
                        )
                    }
                    .switchMap { Observable.never<ScreenEvent>() },
            )
        )
    }

    /**
     * Only these two actions start a fetch.
     */
    private fun ScreenEvent.isLoadAction(): Boolean = when (this) {
        ScreenEvent.OnForceRefresh -> true
        ScreenEvent.OnRefresh -> true
        else -> false
    }

    /**
     * Example: an OnForceRefresh with wallet params emits Loading, then either a Success built
     * from getWalletOperationDetails(operationId, true) or a Failed if that Single errors.
     * onErrorReturn keeps the error inside this inner stream, so the load stream keeps running.
     */
    private fun fetchWithLoading(
        pair: Pair<ScreenEvent, OperationDetailsState>
    ): Observable<ScreenEvent> {
        val (action, state) = pair

        // The params type alone chooses the repository call, and the action only sets the force
        // flag.
        return when (val param = state.initialParams) {
            is OperationParams.CardOperationParams ->
                action.fetchOperationDetails(param)

            is OperationParams.TransactionsOperationParams ->
                action.fetchOperationDetailsForCreate(param)

            is OperationParams.WalletOperationParams ->
                action.fetchOperationDetailsForResume(param)

            is OperationParams.GoalOperationParams ->
                action.fetchOperationDetailsOnRetry(param)
        }
            .map<ScreenEvent> { it.toLoadedAction() }
            .onErrorReturn { toErrorAction(it) }
            .toObservable()
            .startWith(ScreenEvent.Loading)
    }

    private fun OperationDetailsRepository.OperationDetails.toLoadedAction(): ScreenEvent =
        ScreenEvent.Success(
            details, status, icon, category, isTransfer
        )

    /**
     * The app error handler converts the throwable, and its result becomes the Failed action's
     * error.
     */
    private fun toErrorAction(throwable: Throwable): ScreenEvent = ScreenEvent.Failed(
        error = appErrorHandler.handle(throwable)
    )

    /**
     * Card details take no force flag, so OnRefresh and OnForceRefresh fetch the same way.
     */
    private fun ScreenEvent.fetchOperationDetails(
        initialParams: OperationParams.CardOperationParams
    ): Single<OperationDetailsRepository.OperationDetails> {
        return operationDetailsRepository.getCardOperationDetails(initialParams.cardType, initialParams.operationItem)
    }

    private fun ScreenEvent.fetchOperationDetailsForResume(
        initialParams: OperationParams.WalletOperationParams
    ): Single<OperationDetailsRepository.OperationDetails> {
        // True only for OnForceRefresh; OnRefresh, including the one emitted on subscribe, gives
        // false.
        val shouldForceRefresh = this == ScreenEvent.OnForceRefresh
        return operationDetailsRepository.getWalletOperationDetails(initialParams.operationId, shouldForceRefresh)
    }

    private fun ScreenEvent.fetchOperationDetailsForCreate(
        initialParams: OperationParams.TransactionsOperationParams
    ): Single<OperationDetailsRepository.OperationDetails> {
        // Transaction params follow the same flag rule as wallet params.
        val shouldForceRefresh = this == ScreenEvent.OnForceRefresh
        return operationDetailsRepository.getTransactionOperationDetails(initialParams.operationId, shouldForceRefresh)
    }

    private fun ScreenEvent.fetchOperationDetailsOnRetry(
        initialParams: OperationParams.GoalOperationParams
    ): Single<OperationDetailsRepository.OperationDetails> {
        // Goal params also pass the flag along with the operation id.
        val shouldForceRefresh = this == ScreenEvent.OnForceRefresh
        return operationDetailsRepository.getGoalOperationDetails(initialParams.operationId, shouldForceRefresh)
    }
}
