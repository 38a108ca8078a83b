package app.invite.faq

import android.view.inputmethod.InputMethodManager
import app.mvi.Event
import app.mvi.IdentityReducer
import app.mvi.MviStore
import com.zallavo.presentation.fragments.callelio.faq.CalleLioFaqParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin bindings of the invite FAQ sheet: its view model, built on a store that starts from the
 * state passed in, and the Presenter under [qualifier].
 */
object CalleLioFaqModule {

    val qualifier = named("CalleLioFaq")

    val module = module {
        factory { (state: CalleLioFaqState) ->
            CalleLioFaqInteractor(MviStore(get(), IdentityReducer(), emptySet(), state))
        }
        factory(qualifier) {
            Presenter<CalleLioFaqState, Any, Event, Any, CalleLioFaqParcelable, CalleLioFaqInteractor>(
                CalleLioFaqStateHolder(), get<InputMethodManager>()
            )
        }
    }

    private class CalleLioFaqStateHolder : StateHolder<CalleLioFaqState, CalleLioFaqParcelable>() {
        override fun toParcelable(state: CalleLioFaqState) = CalleLioFaqParcelable(state.formattedPhone)

        override fun fromParcelable(parcelable: CalleLioFaqParcelable) = CalleLioFaqState(parcelable.formattedPhone)
    }
}
