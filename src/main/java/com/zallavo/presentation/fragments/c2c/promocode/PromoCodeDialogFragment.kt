/*
 * Shows a bottom-sheet dialog where the user types a promo code, then sees either a success
 * message or a removal warning. The presenter comes from Koin and is built with the fragment's
 * saved state. render redraws the whole sheet from each PromoCodeState. setupViews turns widget
 * changes and clicks into PromoCodeUiEvent dispatches. Apply actions from the presenter reach the
 * host through setFragmentResult under fixed keys. A main-thread Handler delays the keyboard
 * request, and onDestroyView clears it.
 */
package com.zallavo.presentation.fragments.c2c.promocode

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.setFragmentResult
import com.zallavo.presentation.core.views.BaseBottomSheetDialogFragment
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import app.ui.binding2.PromoCodeBinding
import app.core.fragments.withSavedState
import app.ui.util.requestFocusAndShowKeyboard
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import promocode.PromoCodeModule
import promocode.PromoCodePresenter
import messaging.promocode.ui.PromoCodeApplyAction
import messaging.promocode.ui.PromoCodeEffect
import messaging.promocode.ui.PromoCodeInput
import messaging.promocode.ui.PromoCodeState
import messaging.promocode.ui.PromoCodeUiEvent

internal class PromoCodeDialogFragment : BaseBottomSheetDialogFragment<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect, PromoCodeStateParcelable, PromoCodePresenter, PromoCodeBinding>() {

    /**
     * Used only for the delayed focus request. Its pending callbacks are removed in onDestroyView,
     * so the request cannot run after the view is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PromoCodeBinding {
        return PromoCodeBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): PromoCodePresenter {
        // The presenter is scoped to this fragment's own viewModelStore and built by the Koin
        // factory, with the current state as its parameter. Reading .value resolves the lazy at
        // once.
        return createViewModelLazy(
            PromoCodePresenter::class,
            storeProducer = { viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    this,
                    PromoCodePresenter::class,
                    null,
                    { parametersOf(state) },
                    null,
                    getKoinScope(),
                )
            },
        ).value
    }

    override fun createPresenter(): Presenter<PromoCodeState, PromoCodeUiEvent, PromoCodeApplyAction, PromoCodeEffect, PromoCodeStateParcelable, PromoCodePresenter> {
        // Resolved from this fragment's Koin scope by PromoCodeModule.qualifier, separately from
        // the ViewModel created above.
        return getKoinScope().get(PromoCodeModule.qualifier)
    }

    override fun render(state: PromoCodeState) {
        binding.vPromoCodeTitle.setText(state.title)

        // Each variant shows either the input field or the image with its message, never both.
        // Success and Remove differ only in the drawable.
        when (val localInput = state.input) {
            is PromoCodeInput.Input -> {
                binding.vPromoCodeInput.isVisible = true
                binding.vPromoCodeImage.isVisible = false
                binding.vPromoCodeMessage.isVisible = false
                binding.vPromoCodeInput.applyState(localInput.input)
            }

            is PromoCodeInput.Success -> {
                binding.vPromoCodeInput.isVisible = false
                binding.vPromoCodeImage.isVisible = true
                binding.vPromoCodeMessage.isVisible = true
                binding.vPromoCodeImage.setImageResource(R.drawable.img_thumb_up)
                binding.vPromoCodeMessage.setText(localInput.text)
            }

            is PromoCodeInput.Remove -> {
                binding.vPromoCodeInput.isVisible = false
                binding.vPromoCodeImage.isVisible = true
                binding.vPromoCodeMessage.isVisible = true
                binding.vPromoCodeImage.setImageResource(R.drawable.img_warning_big)
                binding.vPromoCodeMessage.setText(localInput.text)
            }
        }

        binding.vPromoCodeAction.applyState(state.action)

        // Existing both shows the secondary button and applies its state. NoState only hides it.
        when (val localSecondaryAction = state.secondaryAction) {
            is Button.ViewState.Existing -> {
                binding.vPromoCodeSecondaryAction.isVisible = true
                binding.vPromoCodeSecondaryAction.applyState(localSecondaryAction.state)
            }

            Button.ViewState.NoState -> {
                binding.vPromoCodeSecondaryAction.isVisible = false
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.ui_BottomSheetDialog
    }

    override fun setupViews() {
        // The close icon dispatches OnRetry, not OnClose. OnClose is sent by the secondary action
        // button below.
        binding.vPromoCodeClose.setOnClickListener { viewModel.dispatch(PromoCodeUiEvent.OnRetry) }

        binding.vPromoCodeInput.textView.apply {
            // AllCaps is added to the existing filters rather than replacing them, so typed codes
            // become upper case and earlier filters still apply.
            filters = filters.plus(InputFilter.AllCaps())
        }

        binding.vPromoCodeInput.onStateChanged = {
            viewModel.dispatch(PromoCodeUiEvent.OnInputChanged(it))
        }

        // The keyboard is requested only when the sheet starts in input mode, checked once at
        // setup. The request runs 100 ms later on the main looper.
        if (state.input is PromoCodeInput.Input) {
            handler.postDelayed({
                binding.vPromoCodeInput.textView.requestFocusAndShowKeyboard()
            }, 100L)
        }

        binding.vPromoCodeAction.onStateChanged = { viewModel.dispatch(PromoCodeUiEvent.OnActionChanged(it)) }
        binding.vPromoCodeAction.setOnClickListener { viewModel.dispatch(PromoCodeUiEvent.OnSubmit) }

        binding.vPromoCodeSecondaryAction.onStateChanged = { viewModel.dispatch(PromoCodeUiEvent.OnSecondaryActionChanged(it)) }
        binding.vPromoCodeSecondaryAction.setOnClickListener { viewModel.dispatch(PromoCodeUiEvent.OnClose) }

        // On Done, the code is submitted only when the current state is in input mode with
        // non-blank text. Done is reported as handled either way, and other IME actions return
        // false so the default handling runs.
        binding.vPromoCodeInput.textView.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    val input = state.input
                    if (input is PromoCodeInput.Input && !input.input.text.isBlank()) {
                        viewModel.dispatch(PromoCodeUiEvent.OnSubmit)
                    }
                    true
                }

                else -> false
            }
        }
    }

    override fun handleEvent(event: PromoCodeApplyAction) {
        when (event) {
            PromoCodeApplyAction.Ignore -> {
                // Sends the host an empty bundle under clear_promo_code_key, then asks the
                // presenter to dismiss.
                setFragmentResult("clear_promo_code_key", Bundle())
                viewModel.dispatch(PromoCodeUiEvent.OnDismiss)
            }

            is PromoCodeApplyAction.ApplyPromoCode -> {
                // The same string is both the result key and the bundle key, so the host reads the
                // code under that key from the bundle it receives. Unlike Ignore, no dismiss event
                // is dispatched here.
                setFragmentResult(
                    "apply_promo_code_key",
                    bundleOf("apply_promo_code_key" to event.code)
                )
            }
        }
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)

        super.onDestroyView()
    }

    override fun onPause() {
        // Every pause dispatches OnRetry, the same event as the close icon, before the superclass
        // runs.
        viewModel.dispatch(PromoCodeUiEvent.OnRetry)

        super.onPause()
    }

    override fun onStart() {
        super.onStart()

        // dialog and its window may be null, in which case this is skipped. When set, the window
        // resizes for the soft keyboard.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    sealed class PromoCodeAction {
        data class Apply(val code: String) : PromoCodeAction()
        object Clear : PromoCodeAction()
    }

    companion object {
        /**
         * The state is converted with toStateParcelable and attached through withSavedState.
         */
        fun newInstance(state: PromoCodeState): PromoCodeDialogFragment {
            return PromoCodeDialogFragment().withSavedState(state.toStateParcelable())
        }
    }
}
