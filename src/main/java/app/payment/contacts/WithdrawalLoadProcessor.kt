/*
 * Loads the initial withdrawal data and replays the user's inputs on top of it. Two triggers are
 * merged: any emission from the repository's in-progress stream asks for a FULL load, and a
 * ResultNone action asks for a REFRESH. Each trigger is paired with the latest state and runs
 * initWithdrawal, and switchMap drops an older load. The output is ResultState.InProgress, then
 * either an error or a Success, followed by actions that re-send the entered phone and amount.
 */
package app.payment.contacts

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.p2p.withdrawal.IxviLixInitRequest
import app.p2p.withdrawal.IxviLixInitResponse
import app.p2p.withdrawal.IxviLixRepository
import app.p2p.withdrawal.IxviLixResult
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.payments3.RefreshMode
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.withLatestFrom

internal class WithdrawalLoadProcessor(private val repository: IxviLixRepository,
                              private val errorHandler: ErrorHandler) : LoggingMiddleware<IxviLixState, WalletAction, PaymentSubmitState, PaymentNavigation>() {

    override fun bind(
            states: Observable<IxviLixState>,
            actions: Observable<WalletAction>,
            events: Consumer<PaymentSubmitState>,
            navigationCommands: Consumer<PaymentNavigation>): Observable<WalletAction> {

        val userRefresh = repository.observeInProgress()
                .map(::toFullLoad)
        val actionRefresh = actions.ofType(WalletAction.ResultState.ResultNone::class.java)
                .map(::toRefreshMode)
        return Observable.merge(userRefresh, actionRefresh)
                .withLatestFrom(states)
                .switchMap(::loadWithdrawalData)
    }

    /**
     * The Boolean is ignored, so both true and false emissions start a full load.
     */
    private fun toFullLoad(inProgress: Boolean) = RefreshMode.FULL

    private fun toRefreshMode(action: WalletAction.ResultState.ResultNone) = RefreshMode.REFRESH

    private fun loadWithdrawalData(pair: Pair<RefreshMode, IxviLixState>): Observable<WalletAction> {
        val (refreshMode, state) = pair
        // The request uses the selected currency and initial phone from the state captured when
        // the load was triggered.
        return repository.initWithdrawal(IxviLixInitRequest(state.selectedCurrency, state.initialPhone))
                .toObservable()
                .flatMap { mapLoadResult(state, it) }
                .onErrorReturn(::toErrorAction)
                .startWith(WalletAction.ResultState.InProgress(refreshMode))
    }

    private fun mapLoadResult(state: IxviLixState, response: IxviLixInitResponse): Observable<WalletAction> {
        val userResolving = response.userResolving
        // A failed user resolution fails the whole load, even though the accounts and methods in
        // the response are discarded.
        if (userResolving is IxviLixResult.Error) {
            val error = userResolving.error
            return Observable.just(WalletAction.ResultState.Error(error))
        }

        return buildResultStates(WalletAction.ResultState.Success(response.walletPhone,
                response.accounts,
                response.suggestedValues,
                when (userResolving) {
                    is IxviLixResult.Success -> userResolving.user
                    is IxviLixResult.Empty, is IxviLixResult.Error -> null
                },
                response.initialCurrency,
                response.precalcMethod,
                response.invitePrecalcMethod),
                state)
    }

    private fun buildResultStates(success: WalletAction.ResultState.Success,
                                  state: IxviLixState): Observable<WalletAction> {
        val resultList = ArrayList<WalletAction>()
        resultList.add(success)

        // The phone and amount are re-sent so the phone check and precalculation processors run
        // again against the freshly loaded data.
        if (state.enteredPhone.isNotEmpty()) {
            resultList.add(WalletAction.PhoneState.OnPhoneChanged(state.enteredPhone))
        }

        // initialAmount takes priority over the typed amount. With initialAmount "500" and entered
        // amount "20", the action is OnAmountChanged("500"); with no initial amount and an empty
        // entered amount, no amount action is added.
        if (state.initialAmount != null || state.enteredAmount.isNotEmpty()) {
            resultList.add(WalletAction.AmountAction.OnAmountChanged(state.initialAmount ?: state.enteredAmount))
        }
        return Observable.fromIterable(resultList)
    }


    private fun toErrorAction(e: Throwable) = WalletAction.ResultState.Error(errorHandler.handle(e))


}
