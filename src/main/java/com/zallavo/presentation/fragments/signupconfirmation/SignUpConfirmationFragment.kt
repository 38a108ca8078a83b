/*
 * Runs the sign-up code confirmation screen on the shared base fragment. Code input, resend clicks
 * and captcha results become VerifyEvent dispatches. render writes the header, the description,
 * the code squares and the resend area, where only one of the timer text and the resend button is
 * visible at a time. Failures arriving as VerifyOutcome are shown through showError, while the
 * restart and done outcomes need nothing from the view. newInstance saves the state with this
 * package's toStateParcelable.
 */
package com.zallavo.presentation.fragments.signupconfirmation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.signupconfirmation.SignUpConfirmationModule
import app.signupconfirmation.SignUpConfirmationPresenter
import app.ui.binding2.SignUpConfirmationBinding
import app.verify.NextAction
import app.verify.ResendAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * SMS code step of sign-up: renders SignUpConfirmationState and sends code input, resend and
 * captcha results to the store.
 */
class SignUpConfirmationFragment : BaseFragment<
        SignUpConfirmationState,
        VerifyEvent,
        VerifyOutcome,
        NextAction,
        SignUpConfirmationStateParcelable,
        SignUpConfirmationPresenter,
        SignUpConfirmationBinding>() {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SignUpConfirmationBinding =
        SignUpConfirmationBinding.inflate(inflater, container, false)

    /**
     * Uses Koin's lazy viewModel delegate and reads value at once, so the view model is created on
     * this call with the state as its parameter.
     */
    override fun createViewModel(): SignUpConfirmationPresenter =
        koinViewModel<SignUpConfirmationPresenter>(parameters = { parametersOf(state) }).value

    override fun createPresenter(): Presenter<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction, SignUpConfirmationStateParcelable, SignUpConfirmationPresenter> =
        getKoinScope().get(SignUpConfirmationModule.qualifier)

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.header.onBackClick = { viewModel.onBackPressed() }
        binding.input.onStateChanged = { viewModel.dispatch(VerifyEvent.OnInputChanged(it)) }
        // The resend button is hidden while the timer runs, so this click can only come from the
        // Send case.
        binding.resendButton.setOnClickListener { viewModel.dispatch(VerifyEvent.Reset) }
        binding.captcha.onSuccess = { viewModel.dispatch(VerifyEvent.CaptchaSuccess(it)) }
        binding.captcha.onError = { viewModel.dispatch(VerifyEvent.CaptchaError(it)) }
    }

    override fun render(state: SignUpConfirmationState) {
        binding.header.bindState(state.header)
        binding.description.text = state.description
        binding.input.setState(state.inputCode)
        // Send shows the button with its own state, and Timer shows the countdown text; each
        // branch hides the other view so they never overlap.
        when (val resend = state.resend) {
            is ResendAction.Send -> {
                binding.resendTimer.isVisible = false
                binding.resendButton.isVisible = true
                binding.resendButton.applyState(resend.button)
            }
            is ResendAction.Timer -> {
                binding.resendTimer.isVisible = true
                binding.resendButton.isVisible = false
                // The countdown value fills the resource's format argument through the base
                // class's provider, so a value of 42 is shown as 42 in that text.
                binding.resendTimer.text = provider.formatString(R.string.sms_confirmation_resend_code_timer, resend.value)
            }
        }
    }

    override fun handleEvent(event: VerifyOutcome) {
        when (event) {
            is VerifyOutcome.ConfirmCodeFailed -> showError(event.error)
            is VerifyOutcome.ResentCodeFailed -> showError(event.error)
            is VerifyOutcome.CaptchaError -> showError(event.error)
            is VerifyOutcome.RestartCaptcha, VerifyOutcome.Done -> Unit
        }
    }

    companion object {
        /**
         * Saves the state as the fragment's arguments, converted to the parcelable defined
         * alongside this fragment.
         */
        fun newInstance(state: SignUpConfirmationState): SignUpConfirmationFragment =
            SignUpConfirmationFragment().withSavedState(state.toStateParcelable())
    }
}
