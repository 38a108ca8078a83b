/*
 * Wires a payment code-entry screen to its presenter. setUpViews turns taps on the keyboard, the
 * resend button, the `email` view and the nav bar into presenter calls, mostly CodeEntryEvent
 * dispatches. render redraws every view from one BelriRexState, and handleEvent shows an error for
 * each ConfirmationResult failure. Instances are built through create, which attaches the state as
 * a parcelable before the fragment is used.
 */
package com.zallavo.presentation.fragments.belrirex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import belrirex.di.BelriRexModule
import belrirex.di.BelriRexPresenter
import belrirex.di.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.cardpayment.confirmation.BelriRexState
import app.cardpayment.confirmation.CodeEntryEvent
import app.cardpayment.confirmation.ConfirmationResult
import app.cardpayment.confirmation.NavigationEvent
import app.ui.binding2.JalroTiaFragmentBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.payments3.Flow
import mvi.Presenter
import com.jakewharton.rxbinding3.view.clicks

/**
 * Code entry screen for confirming a card payment. Its state is saved as
 * BelriRexStateParcelable.
 */
class BelriRexFragment : BaseFragment<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent, BelriRexStateParcelable, BelriRexPresenter, JalroTiaFragmentBinding>() {
    /**
     * Koin resolves the view model with the fragment's `state` property as its injection
     * parameter, so the presenter starts from that state.
     */
    override fun createViewModel(): BelriRexPresenter {
        return getViewModel<BelriRexPresenter> { parametersOf(state) }
    }

    override fun setUpViews() {
        // The safe call skips inset handling while the fragment has no view.
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.run {
            codeSent.text = provider.getString(R.string.sms_confirmation_enter_code)
            resendCode.text = provider.getString(R.string.sms_confirmation_resend_code_button)
            ifCodeNotReceived.text = provider.getString(R.string.sms_confirmation_if_code_not_received)
        }

        // The click subscription goes into `disposables`, so its lifetime follows that collection
        // rather than being left unmanaged.
        binding.resendCode
            .clicks()
            .subscribe { viewModel.dispatch(CodeEntryEvent.ResendClick) }
            .let { disposables.add(it) }

        // Confirmation is dispatched only from this view's click listener, not from any key on the
        // keyboard.
        binding.email.setOnClickListener { viewModel.dispatch(CodeEntryEvent.ConfirmClick) }
        binding.keyboard.run {
            // The keyboard's delete key is reported as CodeEntryEvent.BackPressed. The nav bar's
            // back action goes through viewModel.onBackPressed instead.
            setDeleteButton(R.drawable.ic_delete) { viewModel.dispatch(CodeEntryEvent.BackPressed) }
            setKeyboardClickListener { digit -> viewModel.dispatch(CodeEntryEvent.OnDigitClick(digit)) }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): JalroTiaFragmentBinding {
        return JalroTiaFragmentBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun createPresenter(): Presenter<BelriRexState, CodeEntryEvent, ConfirmationResult, NavigationEvent, BelriRexStateParcelable, BelriRexPresenter> {
        return getKoinScope().get(BelriRexModule.qualifier)
    }

    override fun render(state: BelriRexState) {
        with(binding) {
            // The digit count depends on the flow: CardIssueFlow gives 8, while EmptyFlow and
            // TopUpFlow give 5. The when is exhaustive, so a new Flow subtype must be given a
            // length here before this compiles.
            code.length = (state.cardPaymentFlow.let {
                when (it) {
                    is Flow.CardIssueFlow -> 8
                    is Flow.EmptyFlow,
                    is Flow.TopUpFlow -> 5
                }
            })
            overlayProgress.progressView.visibility = if (state.isInProgress) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // notifyListener = false writes the state's code into the view without reporting it as
            // a fresh change.
            code.setText(state.code, notifyListener = false)

            // The resend button and the timer text are mutually exclusive. A null resendTimer
            // shows the button and hides the timer. A value such as 30 hides the button and shows
            // the timer formatted with "30".
            resendCode.visibility = if (state.resendTimer == null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            resendTimer.visibility = if (state.resendTimer != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // With no timer, the text is set to null and cleared.
            resendTimer.text = state.resendTimer?.let {
                provider.format(R.string.sms_confirmation_resend_code_timer, it.toString())
            }
        }
    }

    /**
     * The expression-bodied when must cover every ConfirmationResult subtype. Both failure kinds
     * end in showError with their error.
     */
    override fun handleEvent(event: ConfirmationResult): Unit = when (event) {
        is ConfirmationResult.ResentCodeFailed -> showError(event.error)
        is ConfirmationResult.ConfirmationFailed -> showError(event.error)
    }


    /**
     * The nav bar's click listener, not a keyboard event, routes back navigation to the view
     * model.
     */
    private fun setupToolbar() {
        binding.run {
            navBar.setTitle(provider.getString(R.string.sms_confirmation_title))
            navBar.setOnClickListener { viewModel.onBackPressed() }
        }
    }

    companion object {
        /**
         * Converts the domain state to BelriRexStateParcelable and attaches it through
         * withSavedState, so the fragment carries its starting state.
         */
        fun create(input: BelriRexState): BelriRexFragment {
            return withSavedState(BelriRexFragment(), input.toParcelable())
        }
    }
}
