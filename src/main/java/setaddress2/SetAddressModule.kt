/*
 * Registers three Koin factories for the address screen. The first builds a SetAddressViewModel
 * whose store is resolved with the initial state, while its five other dependencies are resolved
 * by type. The second builds a Presenter under the SetAddressV2 qualifier, pairing a new
 * parcelable mapper with the InputMethodManager. The third resolves a StateHolder and exposes its
 * current state.
 */
package setaddress2

import android.view.inputmethod.InputMethodManager
import app.address.AddressAction
import app.address.AddressState
import app.address.SetAddressState
import app.address.TransferNavigation
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.setaddress.SetAddressStateParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SetAddressModule {

    val qualifier: StringQualifier = named("SetAddressV2")

    val module = module {
        // The initial state is passed as the first parameter and forwarded to the store
        factory { (state: SetAddressState) ->
            SetAddressViewModel(
                get { parametersOf(state) },
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory(qualifier) {
            createPresenter(get())
        }

        // Resolves a StateHolder<SetAddressState, SetAddressStateParcelable> from Koin; the
        // private mapper below is not registered, so it cannot be the one resolved here.
        factory {
            stateAddressHolder(get())
        }
    }

    private fun createPresenter(
        inputMethodManager: InputMethodManager
    ): Presenter<SetAddressState, AddressAction, AddressState, TransferNavigation, SetAddressStateParcelable, SetAddressViewModel> =
        Presenter(
            createStateHolder(),
            inputMethodManager
        )

    /**
     * Reads the holder's state property once, at the moment the factory runs.
     */
    private fun stateAddressHolder(stateHolder: StateHolder<SetAddressState, SetAddressStateParcelable>) =
        stateHolder.state

    private fun createStateHolder() = SetAddressParcelableMapper()

    /**
     * Converts state in both directions through toStateParcelable and toState from
     * SetAddressStateMapper.
     */
    private class SetAddressParcelableMapper : StateHolder<SetAddressState, SetAddressStateParcelable>() {
        override fun toParcelable(state: SetAddressState) = state.toStateParcelable()
        override fun fromParcelable(parcelable: SetAddressStateParcelable) = parcelable.toState()
    }
}
