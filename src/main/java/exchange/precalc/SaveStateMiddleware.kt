/*
 * On each save-state action, takes the latest screen state. If its precalculation is a success, it
 * submits that result to the key repository and sends the data navigation command; otherwise
 * nothing happens.
 */
package exchange.precalc

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.ChangePreCalcNavigationCommand
import app.keys.KeyRepository
import app.mvi.Event

class SaveStateMiddleware(private val repository: KeyRepository) : LoggingMiddleware<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand>() {

    override fun bind(
        states: Observable<ChangePreCalcState>,
        actions: Observable<ChangeAction>,
        events: Consumer<Event>,
        navigationCommands: Consumer<ChangePreCalcNavigationCommand>,
    ): Observable<ChangeAction> {
        // withLatestFrom drops save actions that arrive before the first state. The returned
        // stream never emits, so this middleware acts only through side effects.
        return actions.ofType(ChangeAction.SaveStateAction::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { saveState(navigationCommands, it) }
    }

    private fun saveState(navigationCommands: Consumer<ChangePreCalcNavigationCommand>, state: ChangePreCalcState): Observable<ChangeAction> {
        (state.preCalc as? TransferResult.Success)?.also {
            repository.submitPreCalc(it)
            navigationCommands.accept(ChangePreCalcNavigationCommand.DataNavigationCommand)
        }
        return Observable.never()
    }
}
