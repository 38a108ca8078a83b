/*
 * Registers the IBAN receiver screen in Koin: an unqualified factory builds ReceiverIbanNavigator
 * from four container dependencies, and a factory bound to qualifier builds the screen's
 * Presenter. provideStore pairs a private StateHolder, which delegates both conversion directions
 * to ReceiverIbanStateParcelMapper, with the InputMethodManager from the container. Because both
 * are factories, every lookup gets a new instance.
 */
package app.presentation.receiver

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import app.receiver.state.ReceiverIbanState
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverIbanStateParcelable
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ReceiverIbanModule {
    /**
     * Lookups of the Presenter type must pass this qualifier; the navigator factory is bound
     * without one.
     */
    val qualifier = named("ReceiverIbanV2")

    private fun Module.registerDefinitions() {
        registerPresenter()
        registerStore()
    }

    private fun Module.registerPresenter() {
        // store, router, stringResources and dorraNexSource are all resolved by type from the same
        // container at each creation.
        factory {
            ReceiverIbanNavigator(
                store = get(),
                router = get(),
                stringResources = get(),
                dorraNexSource = get()
            )
        }
    }

    private fun Module.registerStore() {
        factory<Presenter<ReceiverIbanState, app.transfer3.ReceiverAction, app.mvi.Event, app.transfer3.FormMessage, ReceiverIbanStateParcelable, ReceiverIbanNavigator>>(qualifier) {
            val inputMethodManager: InputMethodManager = get()
            provideStore(
                inputMethodManager = inputMethodManager
            )
        }
    }

    private fun provideStore(
        inputMethodManager: InputMethodManager
    ): Presenter<ReceiverIbanState, app.transfer3.ReceiverAction, app.mvi.Event, app.transfer3.FormMessage, ReceiverIbanStateParcelable, ReceiverIbanNavigator> {
        return Presenter(
            stateHolder = ReceiverIbanStateMapper(),
            inputMethodManager = inputMethodManager
        )
    }

    val module = module {
        registerDefinitions()
    }

    /**
     * Holds no conversion logic of its own, so changes to what is saved belong in
     * ReceiverIbanStateParcelMapper.
     */
    private class ReceiverIbanStateMapper : StateHolder<ReceiverIbanState, ReceiverIbanStateParcelable>() {
        override fun toParcelable(state: ReceiverIbanState): ReceiverIbanStateParcelable {
            return ReceiverIbanStateParcelMapper.toParcelable(state)
        }

        override fun fromParcelable(parcelable: ReceiverIbanStateParcelable): ReceiverIbanState {
            return ReceiverIbanStateParcelMapper.toState(parcelable)
        }
    }
}
