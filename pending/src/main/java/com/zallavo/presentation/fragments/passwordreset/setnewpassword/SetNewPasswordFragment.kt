/*
 * Runs the set-new-password screen as one MVI fragment. Input from the password field and the
 * proceed button is sent to a view model that Koin provides. Each PasswordFeatureState it emits is
 * drawn onto the header, the input and the button. One-off outcomes take a separate path, and
 * errors go to showError. On resume, a main-thread Handler delays focusing the input and opening
 * the keyboard. The keyboard is hidden on pause, and queued posts are dropped when the view is
 * destroyed.
 */
package com.zallavo.presentation.fragments.passwordreset.setnewpassword

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.showKeyboardFromFragment
import app.setnewpassword.SetNewPasswordModule
import app.setnewpassword.SetNewPasswordPresenter
import app.ui.binding2.SetNewPasswordBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import setnewpassword.PasswordFeatureState
import setnewpassword.PasswordStateAction
import setnewpassword.SetNewPasswordIntent
import setnewpassword.SetNewPasswordNavigation
import setnewpassword.SetNewPasswordOutcome

class SetNewPasswordFragment :
    BaseFragment<
            PasswordFeatureState,
            SetNewPasswordIntent,
            SetNewPasswordOutcome,
            SetNewPasswordNavigation,
            SetNewPasswordParcelable,
            SetNewPasswordPresenter,
            SetNewPasswordBinding,
            >() {

    /**
     * Bound to the main looper so posted focus work runs on the UI thread and can be cancelled as
     * a group in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): SetNewPasswordBinding {
        return SetNewPasswordBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): Presenter<
            PasswordFeatureState,
            SetNewPasswordIntent,
            SetNewPasswordOutcome,
            SetNewPasswordNavigation,
            SetNewPasswordParcelable,
            SetNewPasswordPresenter,
            > {
        val qualifier = SetNewPasswordModule.setNewPasswordQualifier
        // The presenter is looked up in this fragment's Koin scope by the module's qualifier, not
        // by type alone.
        return getKoinScope().get(qualifier = qualifier)
    }

    // Resolves the view model through Koin, passing the screen arguments as parameters.
    override fun createViewModel(): SetNewPasswordPresenter {
        // Wrapped in a lambda so that args is read only when the factory asks for parameters.
        val parameters = { parametersOf(args) }
        val ownerProducer = { this }
        return createViewModelLazy(
            SetNewPasswordPresenter::class,
            { ownerProducer().viewModelStore },
        ) {
            getViewModelFactory(
                ownerProducer(),
                SetNewPasswordPresenter::class,
                null,
                parameters,
                null,
                getKoinScope(),
            )
        }.value
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarsColorRes = R.color.ui_white_bg,
            navigationBarsColorRes = R.color.ui_white_bg,
        ).applyTo(requireActivity().window)
    }

    override fun setUpViews() {
        // Pads the root view for keyboard and navigation bar insets, and is skipped when no view
        // exists.
        view?.let { it.applyImeAndNavInsets() }

        // Every state change of the password input is forwarded to the view model as a State
        // intent.
        binding.passwordInput.onStateChanged = { state ->
            viewModel.process(SetNewPasswordIntent.State(state))
        }

        binding.proceedButton.setOnClickListener {
            viewModel.process(PasswordStateAction.Submit)
        }
    }

    /**
     * Pushes each sub-state of the emitted state onto its matching widget, so the screen reflects
     * only the latest state.
     */
    override fun render(state: PasswordFeatureState) {
        binding.header.bindState(state.header)
        binding.passwordInput.applyState(state.createPassword)
        binding.proceedButton.applyState(state.proceedButton)
    }

    override fun handleEvent(event: SetNewPasswordOutcome) {
        // Error is the only outcome branch, and its error goes to the base class's showError.
        when (event) {
            is SetNewPasswordOutcome.Error -> showError(event.error)
        }
    }

    override fun onResume() {
        super.onResume()
        // Posting delays the focus request and keyboard until the main-thread work already queued
        // has run.
        handler.post {
            binding.passwordInput.requestFocus()
            showKeyboardFromFragment()
        }
    }

    override fun onPause() {
        super.onPause()
        hideKeyboardFromFragment()
    }

    override fun onDestroyView() {
        // Clears any queued focus post so it does not run against a view that is being torn down.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    companion object

}
