package exchange.precalc

import app.mvi.LoggingMiddleware
import app.payment5.TransferResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import payment.changeprecalc.NavigationCommand
import storage.KeyRepository

class SaveStateMiddleware(private val repository: KeyRepository) : LoggingMiddleware() {

    override fun bind(
        states: Observable<ChangePreCalcState>,
        actions: Observable<ChangeAction>,
        events: Consumer<*>,
        navigationCommands: Consumer<NavigationCommand>,
    ): Observable<ChangeAction> {
        // Each save request is paired with a state value rather than carried in the action itself.
        return actions.ofType(ChangeAction.SaveStateAction::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { saveState(navigationCommands, it) }
    }

    /**
     * Saves and navigates only when the current preCalc is a Success. Saving comes before
     * navigation. The result is never null.
     */
    private fun saveState(navigationCommands: Consumer<NavigationCommand>, state: ChangePreCalcState): Observable<out Any>? {
        (state.preCalc as? TransferResult.Success)?.also {
            repository.save(it)
            navigationCommands.accept(NavigationCommand.DataNavigationCommand)
        }
        return Observable.never()
    }
}
