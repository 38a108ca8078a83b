/*
 * Renders the change-passcode screen and forwards user input to a ChangePassCodePresenter as
 * PassCodeEvent values. Keypad digits, delete, error retry and back all become dispatches. render
 * copies each ChangePassCodeState onto the header, title, passcode view and error component.
 * handleEvent turns one-off PassCodeResult values into toasts, error display or a biometric
 * prompt. The fragment is also the EncryptionListener for that prompt: a successful encryption
 * goes back to the presenter as OnSuccessEncryption, and a prompt error dispatches Clear.
 */
package com.zallavo.presentation.fragments.passcode.change

import android.view.LayoutInflater
import android.view.ViewGroup
import app.biometric.EncryptionListener
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import crypto.EncryptedPayloadRequest
import app.passcode4.ChangePassCodeState
import app.passcode4.PassCodeEffect
import app.passcode4.PassCodeEvent
import app.passcode4.PassCodeResult
import app.passcode7.BiometricPromptHelper
import app.passcode7.ChangePassCodeModule
import app.passcode7.ChangePassCodePresenter
import app.passcode7.toParcelable
import mvi.Presenter
import app.ui.binding2.PassCodeChangeBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePassCodeFragment : BaseFragment<
    ChangePassCodeState,
    PassCodeEvent,
    PassCodeResult,
    PassCodeEffect,
    ChangePassCodeStateParcelable,
    ChangePassCodePresenter,
    PassCodeChangeBinding
    >(), EncryptionListener {

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        binding.header.onBackClick = { viewModel.onBackPressed() }
        binding.keyboard.setDeleteButton(R.drawable.ic_delete) { viewModel.dispatch(PassCodeEvent.Delete) }
        binding.keyboard.setKeyboardClickListener { viewModel.dispatch(PassCodeEvent.OnDigitClick(it)) }
        binding.errorComponent.apply {
            onActionClick = { viewModel.dispatch(PassCodeEvent.Reset) }
            onSecondaryClick = { viewModel.onBackPressed() }
            // When the error component renders, the status bar and root background are recoloured
            // so that both follow whether an error is currently shown.
            onRenderError = {
                applyStatusBarStyle()

                binding.root.setBackgroundResource(getErrorBgColor())
            }
        }
    }

    // The status bar colour follows the error state through getErrorBgColor, while the navigation
    // bar stays ui_white_bg in every case.
    override fun applyStatusBarStyle() {
        val errorBgColor = getErrorBgColor()
        WindowFlagsOptions(
            statusBarColorRes = errorBgColor,
            navigationBarColorRes = R.color.ui_white_bg
        ).applyTo(requireActivity().window)
    }

    // Reads isErrorShown at call time, so the colour is correct only after the error component has
    // rendered. For example, with an error shown, both the status bar and the root become
    // ui_error_light; otherwise both are ui_white_bg.
    private fun getErrorBgColor() = if (binding.errorComponent.isErrorShown) {
        R.color.ui_error_light
    } else {
        R.color.ui_white_bg
    }

    // Receives the encrypted payload from the biometric flow and passes the request to the
    // presenter unchanged.
    override fun onEncrypted(request: EncryptedPayloadRequest) {
        viewModel.dispatch(PassCodeEvent.OnSuccessEncryption(request))
    }

    override fun handleEvent(event: PassCodeResult) {
        when (event) {
            is PassCodeResult.IncorrectPassCode -> showError(event.error)
            is PassCodeResult.Verified -> {
                showToast(provider.getString(R.string.too_weak_passcode_error))
            }
            is PassCodeResult.Idle -> {
                showToast(provider.getString(R.string.pass_codes_do_not_match))
            }
            is PassCodeResult.PassCodeReEncryptionRequired -> {
                // The helper gets the cipher and passcode carried by the result, and it is given
                // this fragment, which implements EncryptionListener, so onEncrypted or onError
                // reports the outcome.
                BiometricPromptHelper(this).showBiometricPrompt(event.cipher, event.passCode)
            }
            is PassCodeResult.SaveEncryptedDataError -> showError(event.error)
            is PassCodeResult.ProfileUpdateError -> showError(event.error)
            is PassCodeResult.SaveError -> showError(event.error)
        }
    }

    // Every prompt error dispatches Clear; error code 7 additionally shows the biometry-disabled
    // toast first.
    override fun onError(errorCode: Int, errorString: CharSequence) {
        if (errorCode == 7) {
            showToast(provider.getString(R.string.biometry_disabled))
        }
        viewModel.dispatch(PassCodeEvent.Clear)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PassCodeChangeBinding {
        return PassCodeChangeBinding.inflate(inflater, container, false)
    }

    // Koin builds the presenter with the fragment's state passed as the injection parameter, so
    // the presenter starts from that state.
    override fun createViewModel(): ChangePassCodePresenter =
        viewModel<ChangePassCodePresenter> { parametersOf(state) }.value

    // Resolved from the current Koin scope by ChangePassCodeModule.qualifier, so a definition
    // under that qualifier must be registered for the fragment to start.
    override fun createPresenter(): Presenter<
        ChangePassCodeState,
        PassCodeEvent,
        PassCodeResult,
        PassCodeEffect,
        ChangePassCodeStateParcelable,
        ChangePassCodePresenter
        > = getKoinScope().get(ChangePassCodeModule.qualifier)

    override fun render(state: ChangePassCodeState) {
        binding.header.bindState(state.header)
        binding.titleText.setText(state.title)
        binding.passCodeView.setState(state.passCode)
        binding.errorComponent.render(state.error)
    }

    companion object {
        /**
         * The state is converted with toParcelable before withSavedState, because the fragment can
         * only store parcelable data.
         */
        fun newInstance(state: ChangePassCodeState) =
            ChangePassCodeFragment().withSavedState(state.toParcelable())
    }
}
