/*
 * Shows a masked payment-code input with a header and a proceed button, and sends the user's
 * edits, refreshes and confirmations to the presenter as actions. Rendered states come in through
 * render, which paints the widgets and keeps the state in heldState. User edits go out through the
 * mask watcher and the input's own state callback. Each of these copies heldState, stores the copy
 * and dispatches StateChanged. The updating flag stops a rendered state from being sent back as if
 * it were an edit.
 */
package com.zallavo.presentation.fragments.c2c.otpconfirmation

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.isSameState
import com.zallavo.ui.widget.replaceLengthFilter
import com.zallavo.wallet.R
import transferotp.CyleRiaAction as TransferConfirmOtpAction
import transferotp.CyleRiaState as TransferConfirmOtpState
import app.ui.binding2.OtpConfirmationBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.payment11.MaskPresets.blikSlots
import transferotp.CyleRiaEvent
import transferotp.CyleRiaNavigationCommand
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import app.cyleria.CyleRiaModule
import app.cyleria.CyleRiaPresenter
import app.mvi.ViewState

internal class CyleRiaFragment : BaseFragment<TransferConfirmOtpState, TransferConfirmOtpAction, CyleRiaEvent, CyleRiaNavigationCommand, CyleRiaStateParcelable, CyleRiaPresenter, OtpConfirmationBinding>() {

    private var textWatcher: MaskFormatWatcher? = null
    /**
     * A single terminated mask built from blikSlots; the watcher formats against it.
     */
    private val maskImpl = MaskImpl.createTerminated(blikSlots)
    /**
     * Holds the latest state, whether rendered or built from an edit. While it is null, before the
     * first render, both edit callbacks do nothing.
     */
    private var heldState: TransferConfirmOtpState? = null
    // true while a rendered state is pushed into the code input, so the formatter skips it
    private var updating: Boolean = false

    /**
     * Every state built from a local edit reaches the presenter as a StateChanged action.
     */
    private var onStateChange: (TransferConfirmOtpState) -> Unit = {
        viewModel.dispatch(TransferConfirmOtpAction.StateChanged(it))
    }
    private var onTextChange: (InputField.InputFieldState, String) -> Unit = { _, _ -> }

    private fun assignState(newState: TransferConfirmOtpState) {
        heldState = newState
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        OtpConfirmationBinding.inflate(inflater, container, false)

    override fun setUpViews() {

        view?.applyImeAndNavInsets()

        with(binding) {
            header.onBackClick = { viewModel.onBackPressed() }
            // The spinner is cleared right after Refresh is dispatched, so it does not wait for
            // the result.
            swipeRefresh.setOnRefreshListener {
                viewModel.dispatch(TransferConfirmOtpAction.Refresh)
                swipeRefresh.isRefreshing = false
            }
            description.text = provider.getString(R.string.otp_confirm_blik_description)
            buttonDescription.text = provider.getString(R.string.otp_confirm_blik_proceed)

            header.onBackClick = { viewModel.onBackPressed() }
            proceedButton.setOnClickListener {
                viewModel.dispatch(TransferConfirmOtpAction.Proceed)
            }

            MaskFormatWatcher(maskImpl).let {
                it.installOn(codeInput.textView)
                it.setCallback(object : FormattedTextChangeListener {
                    // Returning updating lets render's own text write skip formatting, so it never
                    // reaches onTextFormatted and is not dispatched back as StateChanged.
                    override fun beforeFormatting(oldValue: String?, newValue: String?) = updating
                    override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
                        heldState?.let {
                            // Both cursor ends take the formatter's cursor position, so after
                            // typing the stored input holds a caret, not a selection.
                            val updatedInputField = it.inputField.copy(
                                text = newFormattedText,
                                cursorStart = formatter.cursorPosition,
                                cursorEnd = formatter.cursorPosition
                            )
                            // data.code takes formatter.mask.toUnformattedString(), while inputField.text keeps
                            // newFormattedText, so the two fields can hold different strings.
                            val paymentCodePlainText = formatter.mask.toUnformattedString()
                            val onConfirmationUpdate = onStateChange
                            val onConfirmationUpdated = onTextChange
                            // The copy is stored before it is dispatched, so a later
                            // onInputChanged compares against this edit rather than the older
                            // rendered state.
                            val newState = it.copy(
                                data = it.data.copy(code = paymentCodePlainText),
                                inputField = updatedInputField
                            ).also { assignState(it) }
                            // The presenter gets the full state first; then onTextChange gets the
                            // input field and the unformatted code.
                            onConfirmationUpdate.invoke(newState)
                            onConfirmationUpdated.invoke(updatedInputField, paymentCodePlainText)
                        }
                    }
                })
                textWatcher = it
                it.setMask(maskImpl)
                codeInput.setEndIcon(R.drawable.ic_blik)
                // Changes the input reports about itself, apart from text formatting, go through
                // onInputChanged.
                codeInput.onStateChanged = this@CyleRiaFragment::onInputChanged
                // Limits the text view to blikSlots.size characters, one per mask slot.
                codeInput.textView.setFilters(codeInput.textView.replaceLengthFilter(InputFilter.LengthFilter(blikSlots.size)))
            }
        }
    }

    private fun onInputChanged(inputState: InputField.InputFieldState) {
        this.heldState?.let { oldState ->
            if (!oldState.inputField.isSameState(inputState)) {
                val onOldStateChanged = onStateChange
                val newState = oldState.copy(inputField = inputState)
                    .also { assignState(it) }
                onOldStateChanged.invoke(newState)
            }
        }
    }

    override fun createPresenter(): Presenter<TransferConfirmOtpState, TransferConfirmOtpAction, CyleRiaEvent, CyleRiaNavigationCommand, CyleRiaStateParcelable, CyleRiaPresenter> =
        getKoinScope().get(CyleRiaModule.qualifier)

    override fun createViewModel(): CyleRiaPresenter {
        // Koin resolves the view model with the parameters from createParams; reading the delegate
        // here creates it.
        val viewModel: CyleRiaPresenter by viewModel(parameters = { createParams() })
        return viewModel
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun render(state: TransferConfirmOtpState) = renderState(state)

    fun renderState(state: TransferConfirmOtpState) {

        with(binding) {
            header.bindState(state.header)
            proceedButton.applyState(state.confirmButton)
            // The flag is raised only around codeInput.applyState, the one call that writes text
            // into the masked view.
            updating = true; codeInput.applyState(state.inputField); updating = false
        }
        // A rendered state replaces any state built from an edit and becomes the base for the next
        // edit.
        this.heldState = state
    }

    private fun createParams() = parametersOf(state)

    companion object {
        // The state is converted with toParcelableState and attached as the new fragment's saved
        // state.
        fun create(state: TransferConfirmOtpState) =
            CyleRiaFragment().withSavedState(state.toParcelableState())
    }
}
