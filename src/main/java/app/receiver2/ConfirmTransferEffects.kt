/*
 * Recalculates the transfer fee whenever an account type is picked. Each OnAccountTypeSelected
 * action is paired with the latest state and turned into a TransferCalculationRequest for
 * repository.calculateFee. The result is wrapped in AccountAction.PreCalcResult and emitted back
 * as an action. A failure is emitted the same way, as an ErrorWithTotal.
 */
package app.receiver2

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import app.receiver.state.ReceiverWbankState
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.AccountAction
import app.transfer3.TransferFormAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Пересчёт перевода при выборе типа счёта.
 *
 * Преобразует OnAccountTypeSelected в OnPreCalcResult через repository.
 * Параметры расчёта берутся из текущего стейта; при ошибке результатом будет
 * TransferResult.ErrorWithTotal с суммой и направлением из стейта.
 */
class ConfirmTransferEffects(
    private val repository: TransferRepository,
    private val appErrorHandler: ErrorHandler
) : LoggingMiddleware<ReceiverWbankState, AccountAction, app.mvi.Event, TransferFormAction>() {

    /**
     * Only the account type comes from the action. Method, restrictions, amounts, promo code,
     * countries and direction all come from the state snapshot taken at selection time. An action
     * that arrives before states has emitted anything is dropped by withLatestFrom.
     * switchMapSingle disposes the request still in flight when a newer selection arrives, so only
     * the latest selection reaches PreCalcResult.
     */
    override fun bind(
        states: Observable<ReceiverWbankState>,
        actions: Observable<AccountAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<TransferFormAction>
    ): Observable<AccountAction> = actions
        .ofType(AccountAction.OnAccountTypeSelected::class.java)
        .withLatestFrom(states) { action, state -> action.type to state }
        .switchMapSingle { (selectedType, state) ->
            repository.calculateFee(
                TransferCalculationRequest(
                    paymentMethodId = state.preCalc.methodId,
                    restrictions = state.preCalc.restrictions,
                    from = state.preCalc.from,
                    to = state.preCalc.to,
                    promoCode = state.promoCode,
                    fromCountry = state.countyFrom.code,
                    toCountry = state.countyTo.code,
                    direction = state.preCalc.direction,
                    toAccountType = selectedType
                )
            )
                .onErrorReturn { throwable ->
                    val error = appErrorHandler.handle(throwable)
                    // A failure becomes an ordinary result instead of ending the stream. The
                    // throwable goes through appErrorHandler, and the fallback uses the state's
                    // from amount as total along with the state's direction, so later selections
                    // are still processed.
                    TransferResult.ErrorWithTotal(
                        error = error,
                        total = state.preCalc.from,
                        direction = state.preCalc.direction
                    )
                }
                .map { AccountAction.PreCalcResult(it) }
        }
}
