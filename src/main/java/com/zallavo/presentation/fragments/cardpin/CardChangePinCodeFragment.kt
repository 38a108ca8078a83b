/*
 * Shows the screen where a card's PIN is entered: a header, the masked card number with a
 * payment-system icon, a PIN indicator and a digit keyboard. Back, delete and digit taps go to the
 * view model, and each CardChangePinCodeState handed to render redraws those views. The view model
 * is created through Koin with the fragment's state as its parameter, and newInstance attaches the
 * starting state in parcelable form through withSavedState.
 */
package com.zallavo.presentation.fragments.cardpin

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.CardChangePinBinding
import payment.card.PaymentSystem
import app.cardpin.di.CardChangePinCodeModule
import app.cardpin.di.CardChangePinCodeViewModel
import app.cardpin.di.toStateParcelable as toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.cardpin.state.CardChangePinCodeState
import app.cardpin.state.PinEvent
import mvi.Presenter
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

public class CardChangePinCodeFragment :
    BaseFragment<CardChangePinCodeState, PinEvent, app.mvi.Event, app.cardpin.state.VerifyResult, CardChangePinCodeStateParcelable, CardChangePinCodeViewModel, CardChangePinBinding>() {


    override fun setUpViews(): Unit {
        view?.applyImeAndNavInsets()
        binding.titleText.text = provider.getString(R.string.card_change_pin_code)
        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }
        binding.pinKeyboard.setDeleteButton(
            resId = R.drawable.ic_delete,
            deleteClick = { viewModel.dispatch(PinEvent.OnDeleteClick) }
        )
        // The entered digits are not kept in the view; what the PIN indicator shows comes back
        // through state.pinView in render.
        binding.pinKeyboard.setKeyboardClickListener(onClick = { pinValue ->
            viewModel.dispatch(PinEvent.OnDigitClick(pinValue))
        })
    }

    /**
     * The presenter is not built here but looked up in the fragment's Koin scope under the
     * module's qualifier.
     */
    override fun createPresenter(): Presenter<CardChangePinCodeState, PinEvent, app.mvi.Event, app.cardpin.state.VerifyResult, CardChangePinCodeStateParcelable, CardChangePinCodeViewModel> =
        getKoinScope().get(qualifier = CardChangePinCodeModule.qualifier)

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardChangePinBinding = CardChangePinBinding.inflate(inflater, container, false)

    override fun createViewModel(): CardChangePinCodeViewModel {
        // The Koin viewModel delegate is lazy, so the instance is only obtained when it is read on
        // the return line; the state parameter is used only when a new view model is actually
        // created, not when an existing one is reused.
        val viewModel: CardChangePinCodeViewModel by viewModel {
            parametersOf(state)
        }
        return viewModel
    }

    /**
     * Every payment system, UNKNOWN included, maps to the same small icon; the when has no else
     * branch, so a new PaymentSystem constant will not compile until it is listed here.
     */
    private fun getCardIcon(paymentSystem: PaymentSystem): Int = when (paymentSystem) {
        PaymentSystem.VISA,
        PaymentSystem.MASTERCARD,
        PaymentSystem.MAESTRO,
        PaymentSystem.MIR,
        PaymentSystem.HUMO,
        PaymentSystem.UZCARD,
        PaymentSystem.UNKNOWN -> R.drawable.ic_categories_visa_host_small
    }

    /**
     * Sets all four views from the given state on every call, without comparing it to any earlier
     * state.
     */
    override fun render(state: CardChangePinCodeState) {
        binding.header.bindState(state.header)
        binding.pan.text = state.maskedPan
        binding.system.setImageResource(getCardIcon(state.paymentSystem))
        binding.passCodeView.setState(state.pinView)
    }

    public companion object {
        public fun newInstance(state: CardChangePinCodeState): CardChangePinCodeFragment {
            return CardChangePinCodeFragment().withSavedState(state.toParcelable())
        }
    }
}
