/*
 * Collects a new passcode on a custom keyboard and renders the title and entered digits from
 * RegisterPassCodeState. Every key press, back press and biometric callback is turned into a
 * PassCodeAction and dispatched to the Koin-provided RegisterPassCodeViewModel, so the fragment
 * holds no passcode logic itself. One-off PassCodeDefaults events come back through handleEvent,
 * which either shows a toast or error or opens a biometric prompt. When that prompt finishes, it
 * calls back into onEncrypted, onCancel, onComplete or onError. The initial state arrives as a
 * RegisterPassCodeStateParcelable stored by newInstance.
 */
package com.zallavo.presentation.fragments.passcode.register

import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.passcode6.EncryptionAction
import app.passcode6.PassCodeAction
import app.passcode6.PassCodeDefaults
import app.passcode6.PassCodeEvent
import app.passcode6.PassCodeNextAction
import app.passcode6.RegisterPassCodeState
import app.biometric.EncryptionListener
import app.ui.binding2.FragmentPassCodeRegisterBinding
import app.passcode.register.RegisterPassCodeCallbacks
import app.passcode.register.RegisterPassCodeDismissListener
import app.passcode.register.RegisterPassCodeModule
import app.passcode.register.RegisterPassCodeViewModel
import app.passcode.register.toParcelable
import app.passcode7.BiometricPromptHelper
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import crypto.EncryptedPayloadRequest

internal class RegisterPassCodeFragment : BaseFragment<
        RegisterPassCodeState,
        PassCodeEvent,
        PassCodeDefaults,
        PassCodeNextAction,
        RegisterPassCodeStateParcelable,
        RegisterPassCodeViewModel,
        FragmentPassCodeRegisterBinding>(),
    RegisterPassCodeCallbacks,
    EncryptionListener,
    RegisterPassCodeDismissListener {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPassCodeRegisterBinding {
        return FragmentPassCodeRegisterBinding.inflate(inflater, container, false)
    }

  /**
   * The function reference defers building the parameters until Koin actually creates the view
   * model, and passes the fragment's current state as its only parameter.
   */
  override fun createViewModel(): RegisterPassCodeViewModel = getViewModel(parameters = ::createParametersHolder)

    private fun createParametersHolder() = parametersOf(state)

  override fun createPresenter(): Presenter<RegisterPassCodeState, PassCodeEvent, PassCodeDefaults, PassCodeNextAction, RegisterPassCodeStateParcelable, RegisterPassCodeViewModel> {
        // Picks the presenter bound under RegisterPassCodeModule's qualifier, so the generic
        // Presenter lookup resolves to the passcode registration binding.
        return getKoinScope().get(Presenter::class, RegisterPassCodeModule.qualifier, null)
    }

    override fun setUpViews() {
    view?.applyImeAndNavInsets()
        binding.keyboard.setDeleteButton(R.drawable.ic_delete) { viewModel.dispatch(PassCodeAction.DeleteAction)
        }
        binding.keyboard.setKeyboardClickListener { keyCode ->
            val key = keyCode.toChar()
                viewModel.dispatch(PassCodeAction.OnDigitClick(key)) }
    }

    /**
     * Only the title and the passcode view are redrawn; every other field of the state has no
     * visible effect here.
     */
    override fun render(state: RegisterPassCodeState) = with(binding) {
        title.setText(state.title)
        passCodeView.setState(state.passCode)

    }

    /**
     * The encrypted payload from the biometric helper goes straight back to the view model, which
     * owns saving it.
     */
    override fun onEncrypted(payload: EncryptedPayloadRequest) {
        viewModel.dispatch(PassCodeAction.OnSuccessEncryption(payload))
    }

    override fun onComplete() {
        viewModel.dispatch(PassCodeAction.ClearAction)
    }

    override fun onCancel() {
        viewModel.dispatch(PassCodeAction.RetryEncryptionAction)
    }

  /**
   * Always returns true after dispatching SkipAction, so the press is reported as handled here.
   */
  override fun onBackPressed(): Boolean {
    viewModel.dispatch(PassCodeAction.SkipAction)
    return true
  }

    @Suppress("ComplexMethod")
    override fun handleEvent(event: PassCodeDefaults) {
        // Each event maps to exactly one reaction, and the toast texts are fixed string resources
        // chosen per event type.
        when (event) {
            is EncryptionAction.SaveEncryptedPassCodeError -> {
                showError(event.error)
            }

            is EncryptionAction.EncryptionStart -> {
                showToast(provider.getString(R.string.general_error))
            }

            is EncryptionAction.EncryptionCancel -> {
                showToast(provider.getString(R.string.pass_codes_do_not_match))
            }

            is EncryptionAction.EncryptionRetry -> {
                showToast(provider.getString(R.string.too_weak_passcode_error))
            }

            is EncryptionAction.OnConfirmBiometryEncryption -> {
                // A new helper is created for each confirmation event, with this fragment passed
                // in; the prompt uses the cipher and passcode carried by the event.
                val biometricPromptHelper = BiometricPromptHelper(this@RegisterPassCodeFragment)
                biometricPromptHelper.showBiometricPrompt(event.encCipher, event.passCode)
            }

            is EncryptionAction.SaveError -> showError(event.error)
        }
    }

    override fun onDismiss() {

    }

    /**
     * On every resume CompletedStep is dispatched first, then LoadingStep for a registration flow
     * and IdleStep for an authorization flow; if both flags are set, both follow in that order.
     */
    override fun onResume() {
        super.onResume()
        viewModel.dispatch(PassCodeAction.PassCodeStep.CompletedStep)
        if (state.isRegistrationFlow) {
            viewModel.dispatch(PassCodeAction.PassCodeStep.LoadingStep)
        }
        if (state.isAuthorizationFlow) {
            viewModel.dispatch(PassCodeAction.PassCodeStep.IdleStep)
        }
    }

    @Suppress("MagicNumber")
    override fun onError(errorCode: Int, errString: CharSequence) {
        // Only error code 7 adds a toast before the retry; every error, including 7, ends in
        // RetryAction.
        if (errorCode == 7) {
            showToast(provider.getString(R.string.biometry_enable_later))
        }
        viewModel.dispatch(PassCodeAction.RetryAction)
    }

    companion object {

        /**
         * The state is converted to its parcelable form and stored with the fragment, so it can be
         * read back after the fragment is recreated.
         */
        fun newInstance(state: RegisterPassCodeState): RegisterPassCodeFragment =
            RegisterPassCodeFragment().withSavedState(state.toParcelable())

    }

}
