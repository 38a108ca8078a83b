/*
 * Wires the accounts screen into Koin by registering three factories: a navigator built from the
 * given state, a qualified presenter, and the current accounts state. Each lookup builds a new
 * instance. The private state holder converts between AccountsState and AccountsParcelable so
 * state can be saved and restored.
 */
package app.accounts2

import android.view.inputmethod.InputMethodManager
import app.accounts.model.AccountsNavigationEvent
import app.accounts.model.AccountsState
import app.accounts.model.AlertsScreenEvent
import app.accounts.model.ReviewEvent
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.accounts.AccountsParcelable
import com.zallavo.presentation.fragments.accounts.toAccountsState
import com.zallavo.presentation.fragments.accounts.toAccountsParcelable
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object AccountsModule {

    /**
     * Tag that callers must pass to resolve the presenter factory below; an unqualified lookup
     * does not match it.
     */
    val accountsQualifier = named("Accounts")

    val accountsModule: Module = module {
        defineModule()
    }

    private fun Module.defineModule() {
        // Callers must supply an AccountsState as a parameter. It is passed on to resolve the
        // AccountsStore, so the store is built for that same state.
        factory { (state: AccountsState) ->
            AccountsNavigator(
                appRouter = get(),
                accountsAnalyticsProvider = get(),
                store = get { parametersOf(state) },
            )
        }

        factory(
            accountsQualifier
        ) {
            // Every presenter gets its own new AccountsStateHolder, so presenters never share
            // holder state.
            createPresenter(
                inputMethodManager = get(),
            )
        }

        // Resolves a StateHolder<AccountsState, AccountsParcelable> from the container and returns
        // its currentState().
        factory { createState(get()) }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ) = Presenter<AccountsState, AlertsScreenEvent, ReviewEvent, AccountsNavigationEvent, AccountsParcelable, AccountsNavigator>(
        stateHolder = createStateHolder(),
        inputMethodManager = inputMethodManager
    )

    private fun createStateHolder() = AccountsStateHolder()

    private fun createState(stateHolder: StateHolder<AccountsState, AccountsParcelable>) = stateHolder.currentState()

    /**
     * Maps state to and from its parcelable form through the toAccountsParcelable and
     * toAccountsState extensions.
     */
    private class AccountsStateHolder : StateHolder<AccountsState, AccountsParcelable>() {

        override fun toParcelable(state: AccountsState) = state.toAccountsParcelable()

        override fun fromParcelable(parcelable: AccountsParcelable) = parcelable.toAccountsState()
    }
}
