/*
 * Drives a passcode screen that hands the entered passcode and a cipher to a confirmation
 * presenter for encryption, then saves the encrypted payload. Screen state comes from the
 * PassCodeNavigationPresenter view model, and render copies its header, title, passcode and error
 * parts into the bound views. Keypad and error-panel taps go back to the view model as
 * PassCodeEvent dispatches. One-off EncryptionResult events reach handleEvent. As the
 * EncryptionListener, the fragment turns onEncrypted into a SaveEncryptedData event and onError
 * into a restart.
 */
package com.zallavo.presentation.fragments.passcode.encrypt

import android.view.LayoutInflater
import android.view.ViewGroup
import mvi.Presenter
import app.ui.binding2.PassCodeChangeBinding
import app.biometric.EncryptionListener
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import crypto.EncryptedPayloadRequest
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.passcode2.ConfirmPassCodePresenter
import app.passcode2.EncryptPassCodeModule
import app.passcode2.PassCodeNavigationPresenter
import app.passcode2.PassCodeStateMappers
import fc0.EncryptPassCodeState
import fc0.EncryptionResult
import fc0.PassCodeEvent
import fc0.ProfileUpdateResult

class EncryptPassCodeFragment() : BaseFragment<EncryptPassCodeState,
    PassCodeEvent,
    EncryptionResult,
    ProfileUpdateResult,
    EncryptPassCodeParcelable,
    PassCodeNavigationPresenter,
    PassCodeChangeBinding>(),
    EncryptionListener {

    override fun handleEvent(event: EncryptionResult) {
        when (event) {
            is EncryptionResult.EncryptionAvailable -> {
                // A new presenter is built for each EncryptionAvailable event, and it receives
                // this fragment, which implements EncryptionListener.
                val presenter = ConfirmPassCodePresenter(this)
                presenter.confirmCheckout(event.passCode, event.cipher)
            }
            is EncryptionResult.EncryptionUnavailable -> showToast(
                provider.getString(R.string.biometry_is_not_available)
            )
            is EncryptionResult.IncorrectPassCode -> showToast(
                provider.getString(R.string.incorrect_passcode)
            )
            is EncryptionResult.ProfileUpdateError -> showError(event.error)
        }
    }

    override fun onEncrypted(request: EncryptedPayloadRequest) {
        viewModel.dispatch(PassCodeEvent.SaveEncryptedData(request))
    }

    /**
     * Whatever the error code, Start is dispatched afterwards, so any biometric failure sends the
     * flow back to its start; only the lockout code also shows a toast.
     */
    override fun onError(errorCode: Int, errorString: CharSequence) {
        // error code 7 is the biometric lockout after too many attempts
        if (errorCode == 7) showToast(provider.getString(R.string.biometry_try_later))
        viewModel.dispatch(PassCodeEvent.Start)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PassCodeChangeBinding.inflate(
            inflater,
            container,
            false
        )

    override fun createViewModel() = getViewModel<PassCodeNavigationPresenter> {
        // The fragment's state is passed as a Koin parameter, so the view model starts from
        // whatever the fragment holds when this is first called.
        parametersOf(state)
    }

    override fun render(state: EncryptPassCodeState) = with(binding) {
        header.bindState(state.header)
        titleText.text = state.title
        passCodeView.setState(state.passCodeState)
        errorComponent.render(state.errorState)
    }

    override fun setUpViews() = with(binding) {
        view?.applyImeAndNavInsets()
        header.onBackClick = { viewModel.onBackPressed() }
        keyboard.setDeleteButton(R.drawable.ic_delete) { viewModel.dispatch(PassCodeEvent.Submit) }
        keyboard.setKeyboardClickListener { viewModel.dispatch(PassCodeEvent.OnDigitClick(it)) }
        errorComponent.onActionClick = { viewModel.dispatch(PassCodeEvent.Reset) }
        errorComponent.onSecondaryClick = { viewModel.onBackPressed() }
        // The status bar and the root background are recoloured together here, both from
        // isErrorShown, so they stay matched whenever the error panel changes.
        errorComponent.onRenderError = {
            applyStatusBarStyle()
            root.setBackgroundResource(if (errorComponent.isErrorShown) R.color.ui_error_light else R.color.ui_white_bg)
        }
    }

    /**
     * Resolved from the Koin scope under EncryptPassCodeModule.qualifier; if no Presenter is
     * registered with that qualifier, Koin's get throws instead of returning null.
     */
    override fun createPresenter(): Presenter<EncryptPassCodeState,
        PassCodeEvent,
        EncryptionResult,
        ProfileUpdateResult,
        EncryptPassCodeParcelable,
        PassCodeNavigationPresenter,> =
        getKoinScope().get(Presenter::class, qualifier = EncryptPassCodeModule.qualifier)

    /**
     * Only the status bar follows the error state (light error colour while the error is shown);
     * the navigation bar always stays on the white background.
     */
    override fun applyStatusBarStyle() {
        val options = WindowFlagsOptions(
            statusBarColorRes = if (binding.errorComponent.isErrorShown) {
                R.color.ui_error_light
            } else {
                R.color.ui_white_bg
            },
            navigationBarColorRes = R.color.ui_white_bg
        )
        options.applyTo(requireActivity().window)
    }

    companion object {
        /**
         * The state is converted to its parcelable form and stored as saved state, so a recreated
         * fragment can rebuild the same screen.
         */
        fun newInstance(state: EncryptPassCodeState) = EncryptPassCodeFragment().withSavedState(
            PassCodeStateMappers.toParcelable(state)
        )
    }
}
