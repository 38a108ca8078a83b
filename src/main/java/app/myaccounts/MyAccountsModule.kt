/*
 * Registers the My Accounts screen with Koin through two factories, so each request gets a new
 * instance. The first builds MyAccountsViewModel from an injected SytaRexFeature and AppComponent.
 * The second builds the generic Presenter around a StateHolder, which converts between
 * AccountsState and MyAccountsStateParcelable through the mapper extensions.
 */
package app.myaccounts

import android.view.inputmethod.InputMethodManager
import app.accounts3.AccountsEvent
import app.accounts3.AccountsSignal
import app.accounts3.AccountsState
import mvi.Presenter
import mvi.StateHolder
import app.di7.AppComponent
import app.sytarex.SytaRexFeature
import com.zallavo.presentation.fragments.myaccounts.MyAccountsStateParcelable
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal object MyAccountsModule {
    /**
     * Tells this Presenter binding apart from others of the same generic type, so callers must
     * request it with this same qualifier.
     */
    val qualifier = named("MyAccounts")

    val module = module {
        factory<MyAccountsViewModel> {
            MyAccountsViewModel(
                get<SytaRexFeature>(),
                get<AppComponent>(),
            )
        }
        factory(qualifier) { buildFactory(get<InputMethodManager>()) }
    }

    private fun buildFactory(inputMethodManager: InputMethodManager): Presenter<
        AccountsState,
        AccountsEvent,
        AccountsSignal,
        Any,
        MyAccountsStateParcelable,
        MyAccountsViewModel
        > {
        val stateHolder = object :
            StateHolder<AccountsState, MyAccountsStateParcelable>() {
            override fun toParcelable(state: AccountsState) = state.toParcelable()
            override fun fromParcelable(parcelable: MyAccountsStateParcelable) = parcelable.toState()
        }
        return Presenter(
            stateHolder = stateHolder,
            inputMethodManager = inputMethodManager,
        )
    }
}
