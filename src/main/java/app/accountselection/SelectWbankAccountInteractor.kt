/*
 * Applies a chosen Wbank account type. After a 300 ms debounce on the computation scheduler, only
 * the latest OptionSelected action reaches navigateOnSelect, which saves the account type in the
 * repository and then sends WbankAccountNavigation.Done.
 */
package app.accountselection

import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import accountselect.model.WbankAccountAction
import accountselect.model.WbankAccountNavigation
import accountselect.model.WbankAccountState
import schedulers.SchedulersProvider
import app.repository.WbankAccountRepository

class SelectWbankAccountInteractor(private val schedulersProvider: SchedulersProvider, private val selectWbankAccountRepository: WbankAccountRepository): LoggingMiddleware<WbankAccountState, WbankAccountAction, app.mvi.Event, WbankAccountNavigation>() {

    override fun bind(
        states: Observable<WbankAccountState>,
        actions: Observable<WbankAccountAction>,
        events: Consumer<app.mvi.Event>,
        navigationCommands: Consumer<WbankAccountNavigation>
    ): Observable<WbankAccountAction> {
        return actions.ofType(WbankAccountAction.OptionSelected::class.java)
            .debounce(300L, TimeUnit.MILLISECONDS, schedulersProvider.computation())
            .switchMap { navigateOnSelect(this, navigationCommands, it) }
    }

    private companion object{
        private fun navigateOnSelect(
            interactor: SelectWbankAccountInteractor,
            navigationCommands: Consumer<WbankAccountNavigation>,
            action: WbankAccountAction.OptionSelected
        ): ObservableSource<WbankAccountAction>{
            // The account type is stored first, so it is already in the repository when Done is
            // dispatched; a throw here skips navigation.
            interactor.selectWbankAccountRepository.select(action.accountType)
            navigationCommands.accept(WbankAccountNavigation.Done)
            return Observable.never()
        }
    }
}
