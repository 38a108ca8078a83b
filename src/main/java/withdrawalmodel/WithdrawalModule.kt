/*
 * Registers two Koin factories: the view model, built from an initial WithdrawalFormState, and the
 * qualified Presenter that saves and restores that state through WithdrawalFormStateParcelable.
 */
package withdrawalmodel

import android.view.inputmethod.InputMethodManager
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import com.zallavo.presentation.fragments.withdrawal.WithdrawalFormStateParcelable
import mvi.Presenter
import mvi.StateHolder
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * The withdrawal form's view model, on the store (app.transfer5.ScreenState) that
 * app.transfer5.TransferModule builds from the fragment's state, and its Presenter.
 */
object WithdrawalModule {
    val module = module {
        // The initial state is passed on as a parameter to the ScreenState lookup, so each view
        // model gets a store seeded from that state; the router comes from the plain get().
        factory { (initialState: WithdrawalFormState) ->
            WithdrawalFormViewModel(get { parametersOf(initialState) }, get())
        }
        factory(WithdrawalQualifiers.presenterQualifier()) {
            // The StateHolder converts with the extension functions in WithdrawalQualifiers.kt.
            Presenter<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation, WithdrawalFormStateParcelable, WithdrawalFormViewModel>(
                object : StateHolder<WithdrawalFormState, WithdrawalFormStateParcelable>() {
                    override fun toParcelable(state: WithdrawalFormState) = state.toParcelable()
                    override fun fromParcelable(parcelable: WithdrawalFormStateParcelable) = parcelable.toState()
                },
                get<InputMethodManager>()
            )
        }
    }
}
