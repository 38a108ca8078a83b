/*
 * Runs the screen where the user types a code sent to an email address. The screen has a
 * square-cell code input, a header with a back action, a resend button or countdown, and a contact
 * email. Setup wires view callbacks to view model dispatches, and render redraws every view from
 * the MailSendConfirmationState it gets. Each change in the code input is compared with the code
 * in the currently held state and turned into per-character events, followed by one OnInputChanged
 * carrying the whole new input. A main-looper Handler opens the keyboard shortly after setup, and
 * any post still pending is cancelled in onDestroyView.
 */
package com.zallavo.presentation.fragments.mailsendconfirmation

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setLinkSpan
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.withSavedState
import app.ui.binding2.MailSendConfirmationBinding
import app.verify.ResendAction
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.toText
import com.zallavo.wallet.R
import mvi.Presenter
import mailconfirm.ConfirmCodeEvent
import mailconfirm.ConfirmationEvent
import mailconfirm.EmailEvent
import mailconfirm.MailEvent
import mailconfirm.MailSendConfirmationState
import mailsend.navigation.MailSendConfirmationModule
import mailsend.navigation.MailSendConfirmationNavigationStore
import mailsend.navigation.toParcelable
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MailSendConfirmationFragment : BaseFragment<
        MailSendConfirmationState,
        ConfirmationEvent,
        ConfirmCodeEvent,
        EmailEvent,
        MailSendConfirmationStateParcelable,
        MailSendConfirmationNavigationStore,
        MailSendConfirmationBinding>(),
    BackPressHandler {

    companion object {

        fun newInstance(params: MailSendConfirmationState): MailSendConfirmationFragment {
            return MailSendConfirmationFragment().withSavedState(params.toParcelable())
        }
    }

    /**
     * Bound to the main looper so the delayed keyboard call runs on the UI thread; its queue is
     * cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun createPresenter(): Presenter<
            MailSendConfirmationState,
            ConfirmationEvent,
            ConfirmCodeEvent,
            EmailEvent,
            MailSendConfirmationStateParcelable,
            MailSendConfirmationNavigationStore> {
        return getKoinScope().get(
            qualifier = MailSendConfirmationModule.mailSendConfirmationQualifier,
            parameters = null
        )
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        // Show the keyboard after a short delay.
        handler.postDelayed({
            showKeyboardFromFragment()
        }, 100)
        // Header back goes to viewModel.onBackPressed directly instead of through dispatch.
        binding.vMailSendConfirmationHeader.onBackClick = {
            viewModel.onBackPressed()
        }
        binding.vMailSendConfirmationInput.onStateChanged = { newState: SquareInput.State ->
            handleInputChange(newState)
            viewModel.dispatch(ConfirmationEvent.OnInputChanged(newState))
        }

        binding.vMailSendConfirmationResendButton.setOnClickListener {
            viewModel.dispatch(MailEvent.OnBackPressed)
        }

        binding.vMailSendConfirmationEmail.setOnClickListener {
            // Reads helpEmail from the state at click time, not from when the listener was set.
            viewModel.dispatch(MailEvent.OnContactMailClicked(state.helpEmail))
        }
    }

    override fun handleEvent(event: ConfirmCodeEvent) {
        // ConfirmCodeFailed is the only ConfirmCodeEvent handled, and its error goes to showError.
        when (event) {
            is ConfirmCodeEvent.ConfirmCodeFailed -> showError(event.error)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MailSendConfirmationBinding {
        return MailSendConfirmationBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun createViewModel(): MailSendConfirmationNavigationStore {
        return viewModel<MailSendConfirmationNavigationStore> {
            parametersOf(state)
        }.value
    }

    override fun onDestroyView() {
        // A null token removes every pending callback, so a keyboard post still waiting when the
        // view is destroyed never runs.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun render(state: MailSendConfirmationState) {
        binding.vMailSendConfirmationHeader.bindState(state.header)
        binding.vMailSendConfirmationInput.setState(state.inputCode)

        // Null when state.mail is null; then span is null too and the description text is cleared.
        val rawText = state.mail?.let { provider.getFormattedString(R.string.email_send_confirmation_code, it) }

        val span = rawText?.let {
            SpannableString(it).apply {
                // Reached only when mail is non-null, so orEmpty here always yields the mail
                // itself.
                setLinkSpan(requireContext(), rawText, state.mail.orEmpty()) {
                    viewModel.dispatch(MailEvent.OnBackspaceClicked)
                }
            }
        }

        binding.vMailSendConfirmationDescription.text = span
        binding.vMailSendConfirmationIfCodeNotReceived.setText(state.ifCodeNotReceived)
        binding.vMailSendConfirmationEmail.setText(state.helpEmail)
        // Exactly one of the timer and the resend button is visible: Send shows the button with
        // its state applied, and Timer2 shows the timer text formatted with resend.value.
        when (val resend = state.resend) {
            is ResendAction.Send -> {
                binding.vMailSendConfirmationResendTimer.isVisible = false
                binding.vMailSendConfirmationResendButton.isVisible = true
                binding.vMailSendConfirmationResendButton.applyState(resend.button)
            }

            is ResendAction.Timer2 -> {
                binding.vMailSendConfirmationResendTimer.isVisible = true
                binding.vMailSendConfirmationResendButton.isVisible = false
                binding.vMailSendConfirmationResendTimer.text = provider.getFormattedString(
                    R.string.email_confirmation_resend_code_timer,
                    resend.value
                )
            }
        }
    }

    // Dispatches one event per removed character and one per added character.
    private fun handleInputChange(newState: SquareInput.State) {
        // Example: a held code of "123" and a new code of "1" removes two characters, so two
        // OnHelpClicked events go out. A held "12" and a new "1234" slices indices 2..3 and
        // dispatches OnDigitClick('3') then OnDigitClick('4'). Equal lengths with different text,
        // such as a replaced digit, dispatch nothing here.
        if (newState.toText() != state.inputCode.toText() && newState.toText().length < state.inputCode.toText().length) {
            repeat(state.inputCode.toText().length - newState.toText().length) {
                viewModel.dispatch(MailEvent.OnHelpClicked)
            }
        } else if (newState.toText() != state.inputCode.toText() && newState.toText().length > state.inputCode.toText().length) {
            val addedSymbols = newState.toText().slice(state.inputCode.toText().length..newState.toText().lastIndex)
            for (ch in addedSymbols) {
                viewModel.dispatch(MailEvent.OnDigitClick(ch))
            }
        }
    }
}
