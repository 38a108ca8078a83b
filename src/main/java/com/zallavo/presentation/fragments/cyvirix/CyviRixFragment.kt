/*
 * Shows the sign-in code confirmation screen and keeps it in step with CyviRixPresenter. create
 * stores the initial state on a new fragment, and createViewModel hands the current state to the
 * presenter. setUpViews turns header, code input and button clicks into dispatched events. render
 * redraws every view from each new CyviRixState, and handleEvent shows errors or a toast for
 * one-off results. A main-thread Handler delays the keyboard and is cleared in onDestroyView.
 */
package com.zallavo.presentation.fragments.cyvirix

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding2.JalroTiaBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.toText
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.NavigationAction
import app.signin2.CyviRixEvent
import app.signin2.CyviRixState
import app.cyvirix.CyviRixModule
import app.cyvirix.CyviRixPresenter
import app.cyvirix.toParcelable
import app.verify.ResendAction

/**
 * Binds the sign-in code confirmation screen to CyviRixPresenter and renders each
 * CyviRixState it emits.
 */
internal class CyviRixFragment : BaseFragment<
        CyviRixState,
        ConfirmationAction,
        ConfirmCodeResult,
        NavigationAction,
        CyviRixStateParcelable,
        CyviRixPresenter,
        JalroTiaBinding>() {

    companion object {
        fun create(state: CyviRixState): CyviRixFragment {
            // The state is converted with toParcelable into CyviRixStateParcelable and passed to
            // withSavedState on a fresh instance.
            return CyviRixFragment().withSavedState(state.toParcelable())
        }
    }

    // --- Infrastructure ---

    override fun createPresenter(): Presenter<
            CyviRixState,
            ConfirmationAction,
            ConfirmCodeResult,
            NavigationAction,
            CyviRixStateParcelable,
            CyviRixPresenter> {
        return getKoinScope().get(qualifier = CyviRixModule.qualifier)
    }

    override fun createViewModel(): CyviRixPresenter {
        // The current state goes in as a Koin parameter, so the presenter is built with it;
        // reading .value forces the lazy viewModel delegate to create it now.
        return viewModel<CyviRixPresenter>(parameters = { parametersOf(state) }).value
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): JalroTiaBinding {
        return JalroTiaBinding.inflate(inflater, container, false)
    }

    /**
     * Bound to the main looper so posted callbacks run on the UI thread; its one posted task is
     * the delayed keyboard show from setUpViews.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Passing null to removeCallbacksAndMessages drops every pending callback on this handler, so
     * the keyboard is never requested for a destroyed view.
     */
    override fun onDestroyView() {
        // Cancel the delayed keyboard show callback
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Compares the widget's new text with the text held in the current state and turns the
     * difference into presenter events; equal texts dispatch nothing.
     */
    private fun syncCodeInput(newState: SquareInput.State) {
        val new = newState.toText()
        val old = state.inputCode.toText()
        if (new == old) return
        if (new.length < old.length) { // deletion detected
            // Dispatch one delete per removed character
            val delta = old.length - new.length
            repeat(delta) {
                viewModel.dispatch(CyviRixEvent.Confirm)
            }
        } else if (new.length > old.length) { // addition
            // Only characters past the old length are sent, one OnDigitClick each; e.g. old "12",
            // new "1234" dispatches OnDigitClick('3') then OnDigitClick('4').
            val appended = new.substring(old.length)
            appended.forEach { ch -> viewModel.dispatch(CyviRixEvent.OnDigitClick(ch)) }
        }
    }

    override fun setUpViews() {
        // Apply IME and navigation bar insets
        view?.applyImeAndNavInsets()

        // Do not show keyboard immediately; delay it a bit and cancel on destroy view
        handler.postDelayed({
            // Runs 100 ms after setUpViews, unless onDestroyView removed it first.
            showKeyboardFromFragment()
        }, 100)
        // Wire presenter actions to UI callbacks
        binding.header.onBackClick = { viewModel.onBackPressed() }
        // syncCodeInput runs first, while state still holds the input from before this change, and
        // then the whole new input state is dispatched.
        binding.codeInput.onStateChanged = { squareInputState ->
            syncCodeInput(squareInputState)
            viewModel.dispatch(ConfirmationAction.OnInputChanged(squareInputState))
        }
        binding.resendButton.setOnClickListener {
            viewModel.dispatch(CyviRixEvent.OnBackClicked)
        }
        binding.email.setOnClickListener() {
            // helpEmail is read from the state current at click time, not at setup time.
            viewModel.dispatch(CyviRixEvent.OnMailClicked(state.helpEmail))
        }
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(statusBarColorRes = R.color.ui_white_bg, navigationBarColorRes = R.color.ui_white_bg).applyTo(requireActivity().window)
    }

    override fun handleEvent(event: ConfirmCodeResult) {
        // Both failure kinds go to showError with their error.
        when (event) {
            is ConfirmCodeResult.ConfirmCodeFailed -> showError(event.error)
            is ConfirmCodeResult.ResentCodeFailed -> showError(event.error)
            is ConfirmCodeResult.ConfirmCodeSuccess -> showToast(provider.getString(R.string.sms_confirmation_limit_reached))
        }
    }

    override fun render(state: CyviRixState) {
        binding.header.bindState(state.header)
        binding.codeInput.setState(state.inputCode)
        binding.description.apply { // Bold the message part via SpannableStringBuilder
            val builder = SpannableStringBuilder()
            val prefix = provider.getFormattedString(R.string.sms_confirmation_code_sent, state.message)
            builder.append(prefix)
            // indexOf finds the first occurrence of the message in the formatted text, and the
            // bold span covers exactly that range, so the resource text must contain the message
            // unchanged.
            val start = prefix.indexOf(state.message)
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + state.message.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // SpannedString takes an immutable copy of the builder's text and spans for the view.
            text = SpannedString(builder)
        }
        binding.resendHint.text = state.ifCodeNotReceived
        binding.email.text = state.helpEmail
        // Exactly one of timer and button is shown: Send hides the timer and configures the
        // button, and Timer2 hides the button and shows resend.value in the timer text.
        when (val resend = state.resend) {
            is ResendAction.Send -> {
                binding.resendTimer.isGone = true
                binding.resendButton.isVisible = true
                binding.resendButton.applyState(resend.button)
            }

            is ResendAction.Timer2 -> {
                binding.resendTimer.isVisible = true
                binding.resendButton.isGone = true
                binding.resendTimer.text = provider.getFormattedString(
                    R.string.sms_confirmation_resend_code_timer,
                    resend.value
                )
            }
        }
    }
}
