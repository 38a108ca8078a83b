/*
 * Koin module for the account deletion screen. The presenter factory needs an AccountDeletionState
 * parameter and forwards it to resolve the store. A qualified factory builds the generic Presenter
 * from a StateMapper and one more resolved dependency. A third factory reads the current state
 * from the registered StateHolder. The mapper only delegates to the state conversion extensions.
 */
package app.accountdeletion

import com.zallavo.presentation.fragments.account.deletion.AccountDeletionStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.accountdeletion3.AccountDeletionState

object AccountDeletionModule {
    val fragmentQualifier: StringQualifier = named("AccountDeletionFragment")

    val module: Module = module {
        // Callers must supply the state as a Koin parameter, because it is passed on through
        // parametersOf when the store is resolved.
        factory { (state: AccountDeletionState) ->
            AccountDeletionPresenter(
                store = get { parametersOf(state) },
                router = get(),
                stringProvider = get()
            )
        }

        // The qualifier lets the fragment ask for this Presenter by name rather than by its long
        // generic type.
        factory(fragmentQualifier) {
            Presenter<AccountDeletionState, app.accountdeletion3.AccountDeletionEvent, app.mvi.Event, app.accountdeletion3.AccountDeletionEffect, AccountDeletionStateParcelable, AccountDeletionPresenter>(
                StateMapper(),
                get()
            )
        }

        // As a factory, each resolution reads the holder's state at that moment instead of caching
        // it.
        factory { get<StateHolder<AccountDeletionState, AccountDeletionStateParcelable>>().currentState() }
    }

    // Converts the account deletion state to and from its parcelable form
    private class StateMapper : StateHolder<AccountDeletionState, AccountDeletionStateParcelable>() {
        override fun toParcelable(state: AccountDeletionState): AccountDeletionStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: AccountDeletionStateParcelable): AccountDeletionState {
            return parcelable.fromParcelable()
        }
    }
}
