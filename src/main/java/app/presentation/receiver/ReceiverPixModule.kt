/*
 * Registers the Pix receiver screen in Koin: an unqualified factory builds ReceiverPixPresenter
 * from four container dependencies, and a factory bound to qualifier builds a Presenter typed on
 * ReceiverPixState, TransferEvent2 and TransferFormEvent. provideStore gives that Presenter a
 * private StateHolder, which hands both conversion directions to ReceiverPixStateParcelMapper,
 * together with the InputMethodManager from the container. Each lookup of either factory creates a
 * new instance.
 */
package app.presentation.receiver

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.receiver.state.ReceiverPixState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import app.transfer3.TransferEvent2
import app.transfer3.TransferFormEvent
import org.koin.dsl.module

object ReceiverPixModule {
    /**
     * Lookups of the Presenter type must pass this qualifier; ReceiverPixPresenter itself is bound
     * without one.
     */
    val qualifier = named("ReceiverPix")

    private fun Module.registerDefinitions() {
        registerPresenter()
        registerStore()
    }

    private fun Module.registerPresenter() {
        factory {
            ReceiverPixPresenter(
                store = get(),
                router = get(),
                stringResources = get(),
                dorraNexSource = get()
            )
        }
    }

    private fun Module.registerStore() {
        factory<Presenter<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent, ReceiverPixStateParcelable, ReceiverPixPresenter>>(qualifier) {
            val inputMethodManager: InputMethodManager = get()
            provideStore(
                inputMethodManager = inputMethodManager
            )
        }
    }

    private fun provideStore(
        inputMethodManager: InputMethodManager
    ): Presenter<ReceiverPixState, TransferEvent2, app.mvi.Event, TransferFormEvent, ReceiverPixStateParcelable, ReceiverPixPresenter> {
        return Presenter(
            stateHolder = ReceiverPixStateMapper(),
            inputMethodManager = inputMethodManager
        )
    }

    val module = module {
        registerDefinitions()
    }

    /**
     * Holds no conversion logic, so any change to what survives a saved state goes into
     * ReceiverPixStateParcelMapper and ReceiverPixStateInputParcelMapper.
     */
    private class ReceiverPixStateMapper : StateHolder<ReceiverPixState, ReceiverPixStateParcelable>() {
        override fun toParcelable(state: ReceiverPixState): ReceiverPixStateParcelable {
            return ReceiverPixStateParcelMapper.toParcelable(state)
        }

        override fun fromParcelable(parcelable: ReceiverPixStateParcelable): ReceiverPixState {
            return ReceiverPixStateParcelMapper.toState(parcelable)
        }
    }
}
