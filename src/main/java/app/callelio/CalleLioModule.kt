/*
 * Registers the Koin definitions for the CalleLio flow: the interactor, a presenter under the
 * "CalleLio" qualifier, and the current CalleLioState. The private mapper is a StateHolder that
 * converts state to and from CalleLioParcelable. Resolving the state reads it from the StateHolder
 * Koin supplies, so a state must already be held there first.
 */
package app.callelio

import android.view.inputmethod.InputMethodManager
import app.faq.FaqAction
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.callelio.CalleLioParcelable
import callelio.state.CalleLioAction
import callelio.state.CalleLioState
import app.mailchange2.MailChangeStore
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CalleLioModule {

    val qualifier = named("CalleLio")

    val module = module {
        declareDefinitions()
    }

    private fun Module.declareDefinitions() {
        // Whoever resolves the interactor must pass the initial state with parametersOf; it is
        // forwarded to the MailChangeStore lookup so the store starts from that state.
        factory { (initialState: CalleLioState) ->
            CalleLioInteractor(get(), get<MailChangeStore> { parametersOf(initialState) })
        }
        factory(qualifier) { get<InputMethodManager>().store() }
        // Resolves CalleLioState without parameters, using the holder's state().
        factory { get<StateHolder<CalleLioState, CalleLioParcelable>>().restoreState() }
    }

    private fun InputMethodManager.store(): Presenter<CalleLioState, CalleLioAction, app.mvi.Event, FaqAction, CalleLioParcelable, CalleLioInteractor> {
        return Presenter(stateMapper(), this)
    }

    private fun StateHolder<CalleLioState, CalleLioParcelable>.restoreState(): CalleLioState {
        // Throws NullPointerException when the holder has no state yet.
        return state!!
    }

    private fun stateMapper() = CalleLioStateMapper()

    private class CalleLioStateMapper : StateHolder<CalleLioState, CalleLioParcelable>() {

        override fun toParcelable(state: CalleLioState) = state.toParcelable()

        override fun fromParcelable(parcelable: CalleLioParcelable) = parcelable.fromParcelable()

    }

}
