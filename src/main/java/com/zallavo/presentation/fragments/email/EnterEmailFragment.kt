/*
 * Lets the user enter an email to sign up or pick Google sign-up, and relays each interaction to
 * the presenter as a SignUpEvent. Koin builds the presenter with the fragment's state as a
 * parameter. render redraws the header, description, input and buttons from each EnterEmailState.
 * CredentialResult events come back through handleEvent. The fragment is created from an
 * EnterEmailState converted to its parcelable form, which becomes its saved state.
 */
package com.zallavo.presentation.fragments.email

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import enteremail.di.EnterEmailModule
import enteremail.di.EnterEmailPresenter
import enteremail.di.toParcelable
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import app.ui.binding2.EnterEmailBinding

class EnterEmailFragment : BaseFragment<
    EnterEmailState,
    SignUpEvent,
    CredentialResult,
    Navigation,
    EnterEmailStateParcelable,
    EnterEmailPresenter,
    EnterEmailBinding>() {

    private fun showNoGoogleCredentialsDialog() {
        NoGoogleCredentialsErrorDialog.create()
            .show(childFragmentManager, null)
    }

    override fun createPresenter(): Presenter<EnterEmailState, SignUpEvent, CredentialResult, Navigation, EnterEmailStateParcelable, EnterEmailPresenter> {
        return get(qualifier = EnterEmailModule.qualifier)
    }

    override fun createViewModel(): EnterEmailPresenter {
        // Passes the fragment's state to Koin as a parameter, so the presenter starts from it.
        return getViewModel(parameters = { parametersOf(state) })
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EnterEmailBinding {
        return EnterEmailBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        getView()?.applyImeAndNavInsets()

        binding.apply {
            signUpGoogleButton.setIconDrawable(R.drawable.ic_google, isOriginIconColor = false)
            signUpGoogleButton.setOnClickListener { onGoogleSignUpClick() }
            header.onBackClick = { onBackClick() }
            emailInput.onStateChanged = { onEmailChanged(state = it) }
            proceedButton.setOnClickListener { onSignUpClick() }
        }
    }

    /**
     * The Google button is made visible again when sign-up is available, because an earlier render
     * may have hidden it. When sign-up is unavailable, the button is removed from layout and its
     * state is not applied.
     */
    override fun render(state: EnterEmailState) {
        binding.apply {
            header.bindState(state.header)
            description.setText(state.description)
            emailInput.applyState(state.emailInput)
            proceedButton.applyState(state.proceedButton)
            if (state.isGoogleSignUpAvailable) {
                signUpGoogleButton.isVisible = true
                signUpGoogleButton.applyState(state.signUpButton)
            } else {
                signUpGoogleButton.isGone = true
            }
        }
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_white_bg,
            navigationBarColorRes = R.color.ui_white_bg,
        ).applyTo(window = requireActivity().window)
    }

    /**
     * After the base handling, every CredentialResult that reaches this method opens the
     * no-credentials dialog, whatever the result holds.
     */
    override fun handleEvent(event: CredentialResult) {
        super.handleEvent(event)
        showNoGoogleCredentialsDialog()
    }

    /**
     * Dispatches DialogEvent.Confirm on every resume, so it is sent again each time the fragment
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(SignUpEvent.DialogEvent.Confirm)
    }

    /**
     * Cancel is dispatched before GoogleSignUpClicked, so the presenter receives the two events in
     * that order on each tap.
     */
    private fun onGoogleSignUpClick() {
        viewModel.dispatch(SignUpEvent.DialogEvent.Cancel)
        viewModel.dispatch(SignUpEvent.GoogleSignUpClicked)
    }

    private fun onBackClick() {
        viewModel.onBackPressed()
    }

    /**
     * Forwards each input state change as it happens; the presenter decides how the new value
     * affects the screen.
     */
    private fun onEmailChanged(state: InputField.State) {
        viewModel.dispatch(SignUpEvent.EmailInput(state = state))
    }

    private fun onSignUpClick() {
        viewModel.dispatch(SignUpEvent.ProceedClick)
    }

    companion object {
        fun create(state: EnterEmailState): EnterEmailFragment =
            EnterEmailFragment()
                .withSavedState(state = state.toParcelable())
    }
}
