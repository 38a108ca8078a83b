/*
 * Registers the Koin definitions for the external card withdrawal screen. A factory builds the
 * navigator from a router and a store resolved with the PaymentState. A named factory builds the
 * Presenter from the InputMethodManager and a mapper that saves and restores the state through
 * ExternalCardWithdrawalParcelable.
 */
package app.di.externalcardwithdrawal

import android.view.inputmethod.InputMethodManager
import mvi.Presenter
import mvi.StateHolder
import com.zallavo.presentation.fragments.externalcardwithdrawal.ExternalCardWithdrawalParcelable
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentState
import payment.PaymentSubmitAction

object ExternalCardWithdrawalModule {
    /**
     * The Presenter can only be resolved with this qualifier.
     */
    val qualifier = named("ExternalCardWithdrawal")

    val module = module {
        // The screen state is handed on to the store when it is resolved.
        factory { (state: PaymentState) ->
            ExternalCardWithdrawalNavigator(get(), get { parametersOf(state) })
        }

        factory(qualifier) {
            createPresenter(get())
        }
    }

    /**
     * The navigator type is given only as a type argument; the Presenter gets just the mapper and
     * the InputMethodManager.
     */
    private fun createPresenter(
        inputMethodManager: InputMethodManager,
    ): Presenter<PaymentState, PaymentAction, PaymentSubmitAction, PaymentNavigation, ExternalCardWithdrawalParcelable, ExternalCardWithdrawalNavigator> =
        Presenter(ExternalCardWithdrawalStateMapper(), inputMethodManager)

    private class ExternalCardWithdrawalStateMapper : StateHolder<PaymentState, ExternalCardWithdrawalParcelable>() {
        // toParcelable and fromParcelable are extensions declared inside
        // ExternalCardWithdrawalMapper, so they are in scope only within
        // with(ExternalCardWithdrawalMapper).
        override fun toParcelable(state: PaymentState) = with(ExternalCardWithdrawalMapper) {
            state.toParcelable()
        }

        override fun fromParcelable(parcelable: ExternalCardWithdrawalParcelable) = with(ExternalCardWithdrawalMapper) {
            parcelable.fromParcelable()
        }
    }
}
