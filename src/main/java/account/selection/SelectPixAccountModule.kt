/*
 * Koin bindings for the Pix account selection dialog. The unqualified factory needs an initial
 * PixAccountState from the caller's parameters. It forwards that state to the PixAccountStore
 * lookup and builds the view model with AppComponent as its router. The qualified factory builds a
 * Presenter whose StateHolder converts state with the mappers in this package. The last factory
 * returns the current state of a StateHolder of this type.
 */
package account.selection

import accountselect.PixAccountStore
import accountselect.model.PixAccountState
import app.di7.AppComponent
import com.zallavo.presentation.fragments.c2c.receiver.account.SelectPixAccountStateParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object SelectPixAccountModule {

    /**
     * Keeps this Presenter binding apart from other Presenter bindings in the graph.
     */
    val qualifier = named("SelectPixAccountDialog")

    val module: Module = module {
        // The caller must pass initialState through parametersOf. Each resolution builds a new
        // store and view model.
        factory { (initialState: PixAccountState) ->
            val store = get<PixAccountStore> { parametersOf(initialState) }
            val router = get<AppComponent>()
            SelectPixAccountViewModel(store, router)
        }

        factory(qualifier = qualifier) {
            Presenter<PixAccountState, accountselect.model.PixAccountAction, app.mvi.Event, accountselect.model.PixAccountNavigation, SelectPixAccountStateParcelable, SelectPixAccountViewModel>(
                stateHolder = object : StateHolder<PixAccountState, SelectPixAccountStateParcelable>() {
                    override fun toParcelable(state: PixAccountState): SelectPixAccountStateParcelable =
                        state.toParcelable()

                    override fun fromParcelable(parcelable: SelectPixAccountStateParcelable): PixAccountState =
                        parcelable.fromParcelable()
                },
                inputMethodManager = get(),
            )
        }
        // Each resolution reads the state anew from whichever StateHolder is resolved at that
        // moment.
        factory {
            get<StateHolder<PixAccountState, SelectPixAccountStateParcelable>>().state
        }
    }
}
