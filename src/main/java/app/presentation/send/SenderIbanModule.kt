/*
 * Koin module for the sender IBAN screen: a factory for SenderIbanPresenter, and a Presenter under
 * the SenderIbanV2 qualifier whose state is saved and restored through SenderIbanStateMapper. Its
 * third type argument is Nothing, where the card module uses ContinueAction.
 */
package app.presentation.send

import android.view.inputmethod.InputMethodManager
import app.payment.input.PaymentState
import app.payment.input.SenderIbanState
import app.transfer3.IbanAction
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.c2c.sender.SenderIbanStateParcelable
import org.koin.core.qualifier.named
import org.koin.dsl.module

object SenderIbanModule {

    val qualifier = named("SenderIbanV2")

    val module = module {
        factory {
            SenderIbanPresenter(
                get(),
                get()
            )
        }
        factory(qualifier) {
            Presenter<SenderIbanState, IbanAction, Nothing, PaymentState, SenderIbanStateParcelable, SenderIbanPresenter>(
                SenderIbanStateMapper(),
                get<InputMethodManager>()
            )
        }
    }

    /**
     * A thin adapter that hands both directions to SenderIbanStateMapping, so the conversion lives
     * in one place.
     */
    private class SenderIbanStateMapper :
        StateHolder<SenderIbanState, SenderIbanStateParcelable>() {
        override fun toParcelable(state: SenderIbanState): SenderIbanStateParcelable {
            return SenderIbanStateMapping.toParcelable(state)
        }

        override fun fromParcelable(parcelable: SenderIbanStateParcelable): SenderIbanState {
            return SenderIbanStateMapping.fromParcelable(parcelable)
        }
    }

}
