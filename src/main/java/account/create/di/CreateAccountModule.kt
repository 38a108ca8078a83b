/*
 * Registers the create-account screen's Koin factories. The view model factory takes the screen
 * state as a parameter and passes it on when resolving the store. A named factory builds the
 * Presenter with a state bridge and the InputMethodManager. An unnamed factory reads the current
 * state from whichever StateHolder the container resolves. The bridge turns state into its
 * parcelable form and back using the mapper extensions.
 */
package account.create.di

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import account.create.state.CreateAccountState
import com.zallavo.presentation.fragments.account.create.CreateAccountStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.core.parameter.parametersOf

object CreateAccountModule {

    /**
     * One qualifier instance serves both the Presenter registration and fragmentQualifier, so the
     * fragment resolves this exact definition.
     */
    private val createAccountQualifier = named("CreateAccountFragment")

    private val createAccountModule = module {
        // The state is passed in as the first factory parameter and forwarded to the store
        factory { (state: CreateAccountState) ->
            CreateAccountViewModel(
                store = get(parameters = { parametersOf(state) }),
                router = get()
            )
        }

        // Provide Presenter with CreateAccountState bridge
        factory(qualifier = createAccountQualifier) {
            // Each resolution makes a new Presenter with its own bridge, and get() fails if no
            // InputMethodManager is registered.
            Presenter<CreateAccountState, account.create.state.CreateAccountEvent, app.mvi.Event, account.create.state.CreateAccountNavigationCommand, CreateAccountStateParcelable, CreateAccountViewModel>(
                stateHolder = CreateAccountStateBridge(),
                inputMethodManager = get<InputMethodManager>()
            )
        }

        // The holder is resolved again on each request, so callers get its state at that moment.
        factory {
            get<StateHolder<CreateAccountState, CreateAccountStateParcelable>>().state
        }
    }

    /**
     * Both directions delegate to the mapper extensions, so a round trip keeps only the currency
     * list.
     */
    class CreateAccountStateBridge: StateHolder<CreateAccountState, CreateAccountStateParcelable>() {
        override fun toParcelable(state: CreateAccountState): CreateAccountStateParcelable {
            return state.toParcelable()
        }
        override fun fromParcelable(parcelable: CreateAccountStateParcelable): CreateAccountState {
            return parcelable.toState()
        }
    }

    // Qualifier of the fragment's presenter
    val fragmentQualifier: StringQualifier get() = createAccountQualifier

    /**
     * Exposes the module so it can be loaded into the container.
     */
    val koinModule: Module get() = createAccountModule
}
