/*
 * Registers Koin definitions for the account deletion dialog. The view model receives an
 * AccountDeletionDialogStore built for the same AccountDeletionDialogState that was passed in as a
 * parameter, so the caller supplies the state once. A qualified Presenter pairs that state with
 * AccountDeletionDialogStateParcelable through the file-private converter.
 */
package deletion

import android.view.inputmethod.InputMethodManager
import app.accountdeletion2.AccountDeletionDialogState
import com.zallavo.presentation.fragments.account.deletion.deletiondialog.AccountDeletionDialogStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder

object AccountDeletionDialogModule {

    val qualifier = named("AccountDeletionDialogFragment")

    val module = module {
        // The dialog state comes in as the first definition parameter and is handed on to the store.
        factory { (state: AccountDeletionDialogState) ->
            AccountDeletionDialogViewModel(
                store = get<AccountDeletionDialogStore> { parametersOf(state) },
                router = get(),
            )
        }
        factory(qualifier) { get<InputMethodManager>().createInputMethodHelper() }
        // The state parameter fills the store's second constructor slot, and the other four
        // arguments are resolved by type.
        factory { (state: AccountDeletionDialogState) -> AccountDeletionDialogStore(get(), state, get(), get(), get()) }
        // Supplies AccountDeletionDialogState by calling currentState() on a StateHolder resolved
        // by type.
        factory { get<StateHolder<AccountDeletionDialogState, AccountDeletionDialogStateParcelable>>().currentState() }
    }

    private fun InputMethodManager.createInputMethodHelper() =
        Presenter<AccountDeletionDialogState, app.accountdeletion2.AccountDeletionAction, app.mvi.Event, app.accountdeletion2.AccountDeletionEffect, AccountDeletionDialogStateParcelable, AccountDeletionDialogViewModel>(AccountDeletionStateConverter(), this)
}

/**
 * Delegates both directions to the mapper functions in this package.
 */
private class AccountDeletionStateConverter : StateHolder<AccountDeletionDialogState, AccountDeletionDialogStateParcelable>() {
    override fun toParcelable(state: AccountDeletionDialogState): AccountDeletionDialogStateParcelable = state.toParcelable()

    override fun fromParcelable(parcelable: AccountDeletionDialogStateParcelable): AccountDeletionDialogState = parcelable.toState()
}
