/*
 * A passcode unlock screen that turns keypad, button and banner input into UnlockEvent dispatches
 * to the presenter, and redraws itself from each UnlockScreenState in render. One-off
 * BiometryEvents arrive through handleEvent and either open the biometric decryption request or
 * show an error; a decrypted passcode comes back through onPasscodeDecrypted as one more event.
 * Lifecycle steps also feed the presenter: Started on creation and StaffReady on every resume. As
 * NavigationHost it is linked to the log-out confirmation sheet whenever that child attaches, and
 * the sheet's confirm button calls close.
 */
package com.zallavo.presentation.fragments.passcode.unlock

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mvi.Presenter
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import app.biometric.PasscodeListener
import app.unlock.DecryptionPresenter
import app.unlock.NavigationHost
import app.unlock.UnlockModule
import app.unlock.UnlockPresenter
import app.unlock.toParcelable
import app.unlock2.BiometryEvent
import app.unlock2.NavigationEvent
import app.unlock2.UnlockEvent
import app.unlock2.UnlockViewState.Notification2
import app.unlock2.UnlockScreenState
import app.ui.binding2.UnlockWithPassCodeBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UnlockFragment : BaseFragment<
        UnlockScreenState,
        UnlockEvent,
        BiometryEvent,
        NavigationEvent,
        UnlockStateParcelable,
        UnlockPresenter,
        UnlockWithPassCodeBinding
        >(), PasscodeListener, NavigationHost {

    companion object UnlockFactory {
        /**
         * The state is converted with toParcelable and passed through withSavedState with the new
         * instance, because the framework recreates fragments through their no-argument
         * constructor and so cannot take state there.
         */
        fun create(state: UnlockScreenState)
                : UnlockFragment {
            return withSavedState(
                UnlockFragment(),
                state.toParcelable()
            )
        }
    }

    override fun setUpViews() {
        // view is nullable here, so insets are applied only when the root view already exists.
        view?.applyImeAndNavInsets()
        with(binding) {
            title.text = provider.getString(R.string.enter_current_pass_code)

            keyboard.setDeleteButton(R.drawable.ic_delete) {
                viewModel.dispatch(UnlockEvent.Disappeared)
            }
            keyboard.setKeyboardClickListener {
                viewModel.dispatch(UnlockEvent.OnDigitClick(it.toChar()))
            }
            forgot.setOnClickListener {
                viewModel.dispatch(UnlockEvent.Backspace)
            }
            notification.onCloseClick = {
                viewModel.dispatch(UnlockEvent.Retry)
            }
        }
    }

    override fun createViewModel(): UnlockPresenter {
        // Koin's viewModel delegate builds the presenter with the fragment's state as its
        // parameter; returning the delegated value resolves it at once.
        val presenter: UnlockPresenter by viewModel(
            parameters = { parametersOf(state) })
        return presenter
    }

    override fun createPresenter()
            : Presenter<UnlockScreenState, UnlockEvent, BiometryEvent, NavigationEvent, UnlockStateParcelable, UnlockPresenter> {
        // Looked up in the Koin scope under UnlockModule.qualifier, apart from the lookup in
        // createViewModel.
        return getKoinScope().get(
            qualifier = UnlockModule.qualifier
        )
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)
            : UnlockWithPassCodeBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return UnlockWithPassCodeBinding.inflate(inflater, container, false)
    }

    override fun handleEvent(event: BiometryEvent) {
        when (event) {
            is BiometryEvent.OnGetBiometricDecryptionStaff -> {
                // If the request's value is null, the return leaves handleEvent and no request is
                // shown; otherwise DecryptionPresenter gets this fragment, which is a
                // PasscodeListener.
                DecryptionPresenter(this).showDecryptionRequest(
                    decryptionRequest = event.decryptionRequest.value ?: return
                )
            }
            is BiometryEvent.OnBiometryStaffError -> {
                showError(event.error)
            }
            is BiometryEvent.IncorrectPassCode -> {
                showError(event.error)
            }
        }
    }

    override fun render(state: UnlockScreenState): Unit = with(binding) {
        // Digit input is blocked while state.isLoading is true.
        keyboard.isEnabled = !state.isLoading
        // The fingerprint key is set or hidden on every render, so it always follows the latest
        // state.
        if (state.isBiometryAvailable) {
            keyboard.setFingerprint(R.drawable.ic_fingerprint) {
                viewModel.dispatch(UnlockEvent.Cancel)
            }
        } else {
            keyboard.hideFingerprint()
        }
        passCode.setState(state.passCodeState)
        forgot.applyState(state.forgotButton)
        // The warning appears only near the limit: 3 attempts left gives GONE, 2 gives VISIBLE;
        // the text below is still updated while hidden.
        attemptsError.visibility =
            if (state.unlockAttemptsLeft <= 2) View.VISIBLE else View.GONE
        // unlockAttemptsLeft both picks the plural form and fills its placeholder.
        attemptsError.text = provider.getQuantityString(
            R.plurals.unlock_attempts_left, state.unlockAttemptsLeft,
            state.unlockAttemptsLeft
        )
        when (val notification = state.notification) {
            is Notification2.Info -> {
                // The local val shadows the view, so the banner is reached through
                // binding.notification while run puts message in scope.
                notification.run {
                    binding.notification.visibility = View.VISIBLE
                    binding.notification.setState(message)
                }
            }
            Notification2.NoNotification -> {
                binding.notification.visibility = View.GONE
            }
        }
    }

    override fun onPasscodeDecrypted(decryptedPassCode: String) {
        viewModel.dispatch(
            UnlockEvent.OnPassCodeDecrypted(decryptedPassCode)
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The sheet's listener is a plain field that is not saved, so every child attach is
        // checked, including a re-attach after recreation, and any log-out sheet is linked back to
        // this fragment.
        childFragmentManager.addFragmentOnAttachListener { fragmentManager, fragment ->
            logger.info("onAttachFragment: $fragment")
            if (fragment is UnlockLogOutConfirmationDialogFragment) {
                fragment.setListener(this@UnlockFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, including one rebuilt from saved state.
        viewModel.dispatch(UnlockEvent.Started)
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only the first.
        viewModel.dispatch(UnlockEvent.StaffEvent.StaffReady)
    }

    override fun close() {
        // Called by the log-out sheet's confirm button.
        viewModel.dispatch(UnlockEvent.Forgot)
    }

    override fun onError(errorCode: Int, errorString: CharSequence) {
        // Only a lockout gets a message, asking for the passcode instead; other error codes are
        // ignored here.
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {
            showToast(
                provider.getString(R.string.biometry_enter_passcode)
            )
        }
    }

}
