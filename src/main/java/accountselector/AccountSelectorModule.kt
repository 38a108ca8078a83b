/*
 * Wires the account selector screen into Koin. The presenter factory takes an AccountSelectorState
 * and passes it on to the StateStore factory, which destructures that state together with an
 * AccountItemsMiddleware. A second, qualified factory builds a generic Presenter from a local
 * state mapper and an InputMethodManager. The unqualified state factory asks Koin for a
 * StateHolder and returns its current state each time it is resolved.
 */
package accountselector

import android.view.inputmethod.InputMethodManager
import app.accounts5.AccountSelectorEvent
import app.accounts5.AccountSelectorNavigation
import app.accounts5.AccountSelectorResult
import app.accounts5.AccountSelectorState
import com.zallavo.presentation.fragments.accountselector.AccountSelectorStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import store.StateStore

object AccountSelectorModule {

    val qualifier = named("AccountSelector")

    val module = module {
        // The store of one screen, built from the state that the presenter's lookup passes on.
        factory { (state: AccountSelectorState) -> StateStore(get(), get(), state, store.AccountItemsMiddleware(get(), get())) }
        factory { cards.middleware.CardActionProcessor(get(), get(), get()) }

        factory { (state: AccountSelectorState) ->
            AccountSelectorPresenter(
                router = get(),
                store = get { parametersOf(state) }
            )
        }

        // Because this Presenter is registered under qualifier, callers must request it with
        // AccountSelectorModule.qualifier.
        factory(qualifier) {
            newAdapter(
                inputMethodManager = get()
            )
        }

        factory {
            provideState(get())
        }
    }

    private fun newAdapter(
        inputMethodManager: InputMethodManager
    ): Presenter<AccountSelectorState, AccountSelectorEvent, AccountSelectorResult, AccountSelectorNavigation, AccountSelectorStateParcelable, AccountSelectorPresenter> =
        Presenter(newStateHolder(), inputMethodManager)

    private fun provideState(
        stateHolder: StateHolder<AccountSelectorState, AccountSelectorStateParcelable>
    ): AccountSelectorState = stateHolder.currentState()

    private fun newStateHolder(): AccountSelectorStateMapper = AccountSelectorStateMapper()

    /**
     * Converts the state to and from its parcelable form with the extension functions of
     * AccountSelectorStateMapper.kt, so only showOnlyCards survives the round trip.
     */
    private class AccountSelectorStateMapper : StateHolder<AccountSelectorState, AccountSelectorStateParcelable>() {

        override fun toParcelable(state: AccountSelectorState): AccountSelectorStateParcelable {
            return state.toParcelable()
        }

        override fun fromParcelable(parcelable: AccountSelectorStateParcelable): AccountSelectorState {
            return parcelable.toState()
        }
    }
}
