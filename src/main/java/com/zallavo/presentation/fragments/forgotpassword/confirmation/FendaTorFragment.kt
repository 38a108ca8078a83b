/*
 * Drives the screen where a password-reset confirmation code is entered, drawing each
 * FendaTorState in render and turning user input into dispatch calls on a FendaTorPresenter
 * supplied by Koin. Taps and code edits go from the SquareInput, header, resend button and email
 * text to viewModel.dispatch. One-off results arrive in handleEvent, which shows a message and in
 * most cases dispatches a dismiss. newInstance attaches the parcelable state, and createViewModel
 * passes the fragment's state to the presenter factory.
 */
package com.zallavo.presentation.fragments.forgotpassword.confirmation

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showKeyboardFromFragment
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import mvi.Presenter
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.FendaTorState
import app.payments3.PasswordResetConfirmation
import app.ui.binding2.FendaTorBinding
import app.verify.ResendAction
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.SquareInput
import com.zallavo.ui.widget.toText
import com.zallavo.wallet.R
import fendator.FendaTorModule
import fendator.FendaTorPresenter
import fendator.toParcelable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf

class FendaTorFragment :BaseFragment<FendaTorState ,ConfirmationAction ,ConfirmationResult ,ConfirmationNavigation ,FendaTorStateParcelable ,FendaTorPresenter ,FendaTorBinding > () {
    /**
     * Bound to the main looper so the delayed keyboard call runs on the UI thread; onDestroyView
     * clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

//    overrides

    override fun createPresenter (): Presenter<FendaTorState ,ConfirmationAction ,ConfirmationResult ,ConfirmationNavigation ,FendaTorStateParcelable ,FendaTorPresenter >  {
        return getKoinScope().get(FendaTorModule.qualifier)
    }

    override fun applyStatusBarStyle ()  {
        WindowFlagsOptions(statusBarColorRes  = R.color.ui_white_bg,
            navigationBarColorRes  = R.color.ui_white_bg).applyTo(requireActivity().window)
    }

    override fun inflateBinding (inflater :LayoutInflater ,container :ViewGroup? ) = FendaTorBinding .inflate(inflater ,container ,false)

    /**
     * Each call redraws every bound view from the given state, and the resend area always shows
     * exactly one of the button or the countdown.
     */
    override fun render (state :FendaTorState )  {
        binding.header.bindState(state.header)
        binding.codeInput.setState(state.inputCode)
        binding.descriptionText.text = provider.getString(R.string.sms_confirmation_code_was_sent_to ,state.helpLabel )
        binding.codeNotReceivedText.text = state.ifCodeNotReceived
        binding.emailText.text = state.helpEmail
        when(state.resend) {
            is ResendAction.Send -> {
                binding.resendTimer.isVisible = false
                binding.resendButton.isVisible = true
                binding.resendButton.applyState((state.resend as ResendAction.Send).button)
            }
            is ResendAction.Timer2 -> {
                binding.resendTimer.isVisible = true
                binding.resendButton.isVisible = false
                // Any channel other than SMS gets the email countdown string; both formats take
                // the Timer2 value.
                if(state.channel == PasswordResetConfirmation.Channel.SMS)
                    binding.resendTimer.text = provider.getString(R.string.sms_confirmation_resend_code_timer ,(state.resend as ResendAction.Timer2).value )
                else
                    binding.resendTimer.text = provider.getString(R.string.sms_confirmation_resend_email_code_timer ,(state.resend as ResendAction.Timer2).value )
            }
        }
    }

    /**
     * The keyboard is requested 100 ms later through handler, not at once, and that pending call
     * is dropped if the view is destroyed first.
     */
    override fun setUpViews ()  {
        view?.applyImeAndNavInsets()
        handler.postDelayed(
            { showKeyboard() },
            100
        )
        binding.header.onBackClick = { handleBackClick() }
        binding.codeInput.onStateChanged = { state-> handleStateChanged(state) }
        binding.resendButton.setOnClickListener { handleResendClick(it) }
        binding.emailText.setOnClickListener { handleSecondaryClick(it) }
    }

    /**
     * Code failures, fatal errors and success all dispatch ConfirmationActionDismiss after their
     * message; a failed resend only shows its error.
     */
    override fun handleEvent (event :ConfirmationResult )  {
        when(event) {
            is ConfirmationResult.ConfirmCodeFailed -> {
                showError(event.error)
                viewModel.dispatch(ConfirmationAction.ConfirmationActionDismiss)
            }
            is ConfirmationResult.ResentCodeFailed -> showError(event.error)
            is ConfirmationResult.FatalErrorOnConfirmation -> {
                showError(event.error)
                viewModel.dispatch(ConfirmationAction.ConfirmationActionDismiss)
            }
            is ConfirmationResult.ConfirmationSuccess -> {
                showToast(provider.getString(R.string.password_reset_wrong_state))
                viewModel.dispatch(ConfirmationAction.ConfirmationActionDismiss)
            }
        }
    }

    /**
     * The presenter is kept in this fragment's own ViewModelStore, the Koin factory receives the
     * current state through parametersOf, and .value resolves the lazy immediately.
     */
    override fun createViewModel () :FendaTorPresenter  {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            FendaTorPresenter::class,
            { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(ownerProducer() ,FendaTorPresenter::class ,null ,{ parametersOf(state) } ,null ,getKoinScope())
            }
        ).value
    }

    override fun onDestroyView ()  {
        // A null token removes every pending callback and message, including the delayed
        // showKeyboard, so it cannot fire against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume ()  {
        super.onResume()

        // Sent on every resume, including the first one right after creation.
        viewModel.dispatch(ConfirmationEvent.ConfirmationStepEvent.ConfirmationStepEventBack)
    }


//    fragment response logic

     private fun showKeyboard ()  = showKeyboardFromFragment()

     private fun handleBackClick ()  = viewModel.onBackPressed()

     /**
      * updateCodeInput runs first, so its diff compares against state.inputCode before this
      * handler dispatches OnInputChanged with the new state.
      */
     private fun handleStateChanged (state :SquareInput.State )  {
        updateCodeInput(state)
        viewModel.dispatch(ConfirmationAction.OnInputChanged(state))
    }

     /**
      * Compares the new text with state.inputCode: equal text dispatches nothing, shorter text
      * dispatches one OnHelpClick per removed character, longer text dispatches OnDigitClick for
      * each appended character. Text of equal length but different content matches no branch and
      * dispatches nothing.
      */
     private fun updateCodeInput (newCode :SquareInput.State )  {
        if (newCode.toText() == state.inputCode.toText()) {
//    skip
        }
        else if (newCode.toText().length < state.inputCode.toText().length) {
//   delete
            val deletedElementsCount = state.inputCode.toText().length - newCode.toText().length
            // E.g. current "1234" and new "12" give 4 − 2 = 2 OnHelpClick dispatches; which
            // characters went is not checked.
            repeat(deletedElementsCount)
            {
//     dispatch to delete element
                viewModel.dispatch(ConfirmationEvent.OnHelpClick)
            }
        }
        else if (newCode.toText() != state.inputCode.toText() && newCode.toText().length > state.inputCode.toText().length) {
//   newCode.toText() contains new elements
            val newElements = newCode.toText().substring(state.inputCode.toText().length..newCode.toText().lastIndex)
            // E.g. current "12" and new "1234": substring(2..3) is "34", so OnDigitClick('3') then
            // OnDigitClick('4') are dispatched in that order; the leading characters are not
            // compared.
            repeat(newElements.length)
            { index ->
                viewModel.dispatch(ConfirmationEvent.OnDigitClick(newElements[index]
                ))
            }
        }
    }

     private fun handleResendClick (view :View )  {
        viewModel.dispatch(ConfirmationEvent.OnEmailClick)
    }
    private fun handleSecondaryClick (view :View )  {
        viewModel.dispatch(ConfirmationEvent.OnCloseClick)
    }

    //---companion section---
    companion object {
        /**
         * The parcelable form of the state is stored on the new fragment before it is returned.
         */
        fun newInstance (state :FendaTorState )  = FendaTorFragment().withSavedState(state.toParcelable())

    }

}
