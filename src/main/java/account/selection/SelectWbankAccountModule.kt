/*
 * Koin bindings for the Wbank account selection dialog. The caller supplies an initial
 * WbankAccountState, which is handed to the WbankAccountStore lookup before the view model is
 * built with AppComponent as its router. A qualified factory builds the Presenter, saving and
 * restoring state through the mappers above. A final factory exposes the state of the StateHolder
 * resolved for this type.
 */
package account.selection

import accountselect.WbankAccountStore
import accountselect.model.WbankAccountState
import app.di7.AppComponent
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectWbankAccountStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object SelectWbankAccountModule {
    /**
     * Tells this Presenter binding apart from the others registered under the same generic type.
     */
    val qualifier = named("SelectWbankAccountDialog")
    val module: Module = module {
        // initialState must come from parametersOf at the call site. Each call returns a new store
        // and view model.
        factory { (initialState: WbankAccountState) ->
            val store = get<WbankAccountStore> { parametersOf(initialState) }
            val router = get<AppComponent>()
            SelectWbankAccountViewModel(store, router)
        }
        // Every resolution builds a new Presenter, which also fetches the InputMethodManager from
        // the graph.
        factory(qualifier = qualifier) {
            Presenter<WbankAccountState, accountselect.model.WbankAccountAction, app.mvi.Event, accountselect.model.WbankAccountNavigation, SelectWbankAccountStateParcelable, SelectWbankAccountViewModel>(
                stateHolder = object : StateHolder<WbankAccountState, SelectWbankAccountStateParcelable>() {
                    override fun toParcelable(state: WbankAccountState): SelectWbankAccountStateParcelable =
                        state.toParcelable()

                    override fun fromParcelable(parcelable: SelectWbankAccountStateParcelable): WbankAccountState =
                        parcelable.fromParcelable()
                },
                inputMethodManager = get(),
            )
        }
        // Reads the state from the StateHolder current at resolution time, without caching it.
        factory {
            get<StateHolder<WbankAccountState, SelectWbankAccountStateParcelable>>().state
        }
    }
}
