/*
 * Registers Koin factory definitions for the receiver mobile money screen: the form store, the
 * navigation view model and, under a named qualifier, a Presenter built from the
 * InputMethodManager. The Presenter pairs ReceiverMobileMoneyState with
 * ReceiverMobileMoneyStateParcelable through a private converter.
 */
package app.transfer.navigation

import android.view.inputmethod.InputMethodManager
import app.receiver.state.ReceiverMobileMoneyState
import com.zallavo.presentation.fragments.c2c.receiver.mobilemoney.ReceiverMobileMoneyStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import mvi.Presenter
import mvi.StateHolder
import app.transfer.store.TransferFormStore
import app.transfer3.NavigationCommand
import app.transfer3.TransferEvent3

object ReceiverMobileMoneyModule {

    /**
     * Callers must request the Presenter with this qualifier, because it is the only definition in
     * this module registered under a name.
     */
    val qualifier: StringQualifier = named("ReceiverMobileMoney")

    val module: Module = module {
        // Each of the nine constructor arguments is resolved by type on every request, since a
        // factory builds a fresh store each time.
        factory { TransferFormStore(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        factory {
            TransferNavigationViewModel(
                store = get(),
                router = get(),
                stringResources = get(),
                dorraNexSource = get(),
            )
        }
        factory(qualifier) {
            get<InputMethodManager>().createInputMethodHelper()
        }
    }

    private fun InputMethodManager.createInputMethodHelper() = Presenter<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, NavigationCommand, ReceiverMobileMoneyStateParcelable, TransferNavigationViewModel>(
        ReceiverMobileMoneyStateConverter(),
        this,
    )

    /**
     * Delegates both directions to the mapper extension functions, so any new state field has to
     * be handled there.
     */
    private class ReceiverMobileMoneyStateConverter : StateHolder<ReceiverMobileMoneyState, ReceiverMobileMoneyStateParcelable>() {
        override fun toParcelable(state: ReceiverMobileMoneyState): ReceiverMobileMoneyStateParcelable = state.toParcelable()

        override fun fromParcelable(parcelable: ReceiverMobileMoneyStateParcelable): ReceiverMobileMoneyState = parcelable.toState()
    }
}
