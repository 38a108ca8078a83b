/*
 * Drives a confirmation-code screen: it renders BeldaRiaState into JalroTiaBinding views and turns
 * taps and typing into presenter dispatches. createInstance attaches the parcelable state, and
 * createViewModel passes `state` to Koin. Each code-input change goes first through syncCodeInput,
 * which compares it against the last held `state.inputCode`, and then through OnInputChanged.
 * Presenter errors arrive in handleEvent, and render switches the resend area between a button and
 * a countdown.
 */
package com.zallavo.presentation.fragments.beldaria

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import beldaria.BeldaRiaModule
import beldaria.BeldaRiaPresenter
import beldaria.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.toText
import com.zallavo.wallet.R
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeEvent
import changepassword.confirm.ConfirmCodeRoute
import app.ui.binding2.JalroTiaBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.verify.ResendAction

internal class BeldaRiaFragment : BaseFragment<
        BeldaRiaState,
        ConfirmCodeAction,
        ConfirmCodeError,
        ConfirmCodeRoute,
        BeldaRiaStateParcelable,
        BeldaRiaPresenter,
        JalroTiaBinding>() {

    companion object {
        /**
         * Converts the state with toParcelable and attaches it through withSavedState, so the new
         * fragment starts from that state.
         */
        fun createInstance(state: BeldaRiaState): BeldaRiaFragment {
            return BeldaRiaFragment().withSavedState(state.toParcelable())
        }
    }

    /**
     * Main-looper handler, so the delayed keyboard call runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Dispatches one event per removed character and one per added digit.
    private fun syncCodeInput(newState: SquareInput.State) {
        // Identical text means no per-character events, for example when render pushes back the
        // same value.
        if (newState.toText() == state.inputCode.toText()) return
        // On shrinkage, the character difference gives the dispatch count: "1234" to "1" gives
        // diff 3, so OnHelpClick goes out three times.
        if (newState.toText().length < state.inputCode.toText().length) {
            val diff = state.inputCode.toText().length - newState.toText().length
            repeat(diff) {
                viewModel.dispatch(ConfirmCodeEvent.OnHelpClick)
            }
        } else if (newState.toText().length > state.inputCode.toText().length) {
            // Only the appended tail is sent: "12" to "1234" slices indices 2..3, which dispatches
            // '3' and then '4'.
            for (char in newState.toText().slice(state.inputCode.toText().length..newState.toText().lastIndex)) {
                viewModel.dispatch(ConfirmCodeEvent.OnDigitClick(char))
            }
        }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // The keyboard is shown 100 ms later rather than at once. onDestroyView clears this
        // callback.
        handler.postDelayed({
            showKeyboardFromFragment()
        }, 100)

        binding.description.text = provider.getString(R.string.sms_confirmation_enter_code)

        binding.header.onBackClick = {
            viewModel.onBackPressed()
        }

        // The order matters: syncCodeInput must read the old `state.inputCode` before
        // OnInputChanged can replace it.
        binding.codeInput.onStateChanged = {
            syncCodeInput(it)
            viewModel.dispatch(ConfirmCodeAction.OnInputChanged(it))
        }

        binding.resendButton.setOnClickListener {
            viewModel.dispatch(ConfirmCodeEvent.OnResendClick)
        }
        binding.email.setOnClickListener {
            viewModel.dispatch(ConfirmCodeEvent.OnSubmitClick)
        }
    }

    override fun createPresenter(): Presenter<BeldaRiaState, ConfirmCodeAction, ConfirmCodeError, ConfirmCodeRoute, BeldaRiaStateParcelable, BeldaRiaPresenter> {
        return getKoinScope().get(BeldaRiaModule.qualifier)
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    override fun handleEvent(event: ConfirmCodeError) {
        when (event) {
            is ConfirmCodeError.ConfirmCodeFailed -> showError(event.error)
            is ConfirmCodeError.ResendCodeSucceeded -> {
                showToast(provider.getString(R.string.sms_confirmation_limit_reached))
            }

            is ConfirmCodeError.ResentCodeFailed -> showError(event.error)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): JalroTiaBinding {
        return JalroTiaBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): BeldaRiaPresenter {
        // The fragment's current state becomes the Koin parameter for the BeldaRiaPresenter.
        return koinViewModel<BeldaRiaPresenter>(parameters = { parametersOf(state) }).value
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, so the delayed keyboard call cannot run
        // after the view is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun render(state: BeldaRiaState) {
        binding.header.bindState(state.header)
        binding.codeInput.setState(state.inputCode)
        binding.resendHint.setText(state.ifCodeNotReceived)
        binding.email.setText(state.helpEmail)
        // The two branches flip visibility in opposite directions, so only one of the resend
        // button or the timer shows. The timer text formats `resend.value` into the countdown
        // string.
        when (val resend = state.resend) {
            is ResendAction.Send -> {
                binding.resendTimer.isVisible = false
                binding.resendButton.isVisible = true
                binding.resendButton.applyState(resend.button)
            }

            is ResendAction.Timer2 -> {
                binding.resendTimer.isVisible = true
                binding.resendButton.isVisible = false
                binding.resendTimer.text =
                    provider.formatString(R.string.sms_confirmation_resend_code_timer, resend.value)
            }
        }
    }
}
