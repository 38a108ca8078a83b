/*
 * Registers the Koin definitions for the card payment result screen. The unnamed factory builds a
 * navigator from a router and a PaymentStore resolved with the screen state. The named factory
 * builds a Presenter from a state mapper and the InputMethodManager. The mapper turns
 * CardPaymentResultState into its parcelable form and back, so the state can be saved and
 * restored. Both are factories, so each resolution creates a new instance.
 */
package app.di.cardpaymentresult

import android.view.inputmethod.InputMethodManager
import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.FinalPaymentState
import app.cardpayment2.InitialPaymentState
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.cardpaymentresult.CardPaymentResultStateParcelable
import com.zallavo.presentation.fragments.cardpaymentresult.toCardPaymentResultStateParcelable
import com.zallavo.presentation.fragments.cardpaymentresult.toPaymentResultState
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

object CardPaymentResultModule {
    /**
     * The presenter is registered only under this name, so callers must resolve it with this same
     * qualifier.
     */
    val qualifier = named("CardPaymentResult")

    val module = module {
        // The screen state is handed on to the store when it is resolved.
        factory { (state: CardPaymentResultState) ->
            CardPaymentResultNavigator(get(), get { parametersOf(state) })
        }

        // No parameters are passed here, so the InputMethodManager comes from the container.
        factory(qualifier) {
            createPresenter(get())
        }
    }

    /**
     * The navigator type appears only as a type argument and is not passed to the Presenter here.
     */
    private fun createPresenter(
            inputMethodManager: InputMethodManager,
    ): Presenter<CardPaymentResultState, FinalPaymentState, app.mvi.Event, InitialPaymentState, CardPaymentResultStateParcelable, CardPaymentResultNavigator> =
            Presenter(CardPaymentResultStateMapper(), inputMethodManager)

    private class CardPaymentResultStateMapper : StateHolder<CardPaymentResultState, CardPaymentResultStateParcelable>() {
        override fun toParcelable(state: CardPaymentResultState) = state.toCardPaymentResultStateParcelable()

        override fun fromParcelable(parcelable: CardPaymentResultStateParcelable) = parcelable.toPaymentResultState()
    }
}
