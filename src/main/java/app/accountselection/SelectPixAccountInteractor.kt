/*
 * Turns a chosen Pix key option into a repository selection and a Done navigation command. Bind
 * filters the action stream down to OptionSelected. It then waits for 300 ms of quiet on the
 * computation scheduler, so only the last tap of a quick burst counts, and passes that action to
 * navigateOnSelect.
 */
package app.accountselection

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import accountselect.model.PixAccountAction
import accountselect.model.PixAccountNavigation
import accountselect.model.PixAccountState
import schedulers.SchedulersProvider
import app.repository.PixAccountRepository

class SelectPixAccountInteractor(private val schedulersProvider: SchedulersProvider, private val selectPixAccountRepository: PixAccountRepository): LoggingMiddleware<PixAccountState, PixAccountAction, app.mvi.Event, PixAccountNavigation>() {

    override fun bind(
        states: Observable<PixAccountState>,
        actions: Observable<PixAccountAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<PixAccountNavigation>
    ): Observable<PixAccountAction> {
        return actions.ofType(PixAccountAction.OptionSelected::class.java)
            .debounce(300L, TimeUnit.MILLISECONDS, schedulersProvider.computation())
            .switchMap { navigateOnSelect(this, navigationCommands, it) }
    }

    private companion object{
        private fun navigateOnSelect(
            interactor: SelectPixAccountInteractor,
            navigationCommands: Consumer<PixAccountNavigation>,
            action: PixAccountAction.OptionSelected
        ): ObservableSource<PixAccountAction>{
            // The key is selected before Done is sent; if select throws, no navigation command is
            // sent.
            interactor.selectPixAccountRepository.select(action.keyType)
            navigationCommands.accept(PixAccountNavigation.Done)
            return Observable.never()
        }
    }
}
