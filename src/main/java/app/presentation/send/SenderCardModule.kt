package app.presentation.send

import android.view.inputmethod.InputMethodManager
import app.payment.input.ContinueAction
import app.payment.input.CountryEvent
import app.payment.input.SenderCardState
import mvi.Presenter
import mvi.StateHolder
import app.transfer3.Intent2
import com.zallavo.presentation.fragments.c2c.sender.SenderCardStateParcelable
import com.zallavo.presentation.fragments.c2c.sender.toDomainState
import com.zallavo.presentation.fragments.c2c.sender.toParcelableState
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SenderCardModule {

    val qualifier = named("SenderCardV2")

    val module = module {
        factory {
            // A new navigator is built on each lookup.
            SendNavigator(
                get(),
                get()
            )
        }
        // The qualifier keeps this binding apart from other Presenter bindings.
        factory(qualifier) {
            // Type arguments are spelled out to fix this presenter's state, intent, action, event,
            // parcelable and navigator types.
            Presenter<SenderCardState, Intent2, ContinueAction, CountryEvent, SenderCardStateParcelable, SendNavigator>(
                SenderCardStateMapper(),
                get<InputMethodManager>()
            )
        }
    }

    /**
     * Converts the screen state to and from its parcelable form for saving and restoring.
     */
    private class SenderCardStateMapper :
        StateHolder<SenderCardState, SenderCardStateParcelable>() {
        override fun toParcelable(state: SenderCardState): SenderCardStateParcelable {
            return state.toParcelableState()
        }

        override fun fromParcelable(parcelable: SenderCardStateParcelable): SenderCardState {
            return parcelable.toDomainState()
        }
    }

}
