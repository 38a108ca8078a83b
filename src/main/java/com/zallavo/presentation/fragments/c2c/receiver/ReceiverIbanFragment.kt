/*
 * Drives a receiver form screen by turning widget callbacks into view model dispatches and
 * repainting the widgets from each new state. setUpViews wires the header, details, input and
 * error callbacks, then calls bindInputEvents and bindInputValidation. Those two push widget
 * states into PublishRelay fields and subscribe to them in viewDisposables, reducing each stream
 * to focus or checkbox changes before dispatching. onDestroyView clears those subscriptions, and
 * promo code results from child fragments arrive through listeners registered in onCreate.
 */
package com.zallavo.presentation.fragments.c2c.receiver

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R

import app.ui.binding2.ReceiverIbanFragmentBinding

import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.InputAction as FormEventWrapper
import androidx.core.view.isVisible
import app.transfer3.PromoCodeEvent
import app.transfer3.ReceiverAction

import app.receiver.state.ReceiverIbanState

import io.reactivex.disposables.CompositeDisposable

import com.jakewharton.rxrelay2.PublishRelay

import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import mvi.Presenter

import app.presentation.receiver.ReceiverIbanModule
import app.presentation.receiver.ReceiverIbanNavigator
import app.presentation.receiver.ReceiverIbanStateParcelMapper

import app.mvi.ViewState

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

/**
 * Its type arguments bind rendering to ReceiverIbanState, dispatch to ReceiverAction and form
 * events, and saved state to ReceiverIbanStateParcelable; newInstance attaches the starting state.
 */
internal class ReceiverIbanFragment :
    BaseFragment<ReceiverIbanState, ReceiverAction, app.mvi.Event, app.transfer3.FormMessage, ReceiverIbanStateParcelable, ReceiverIbanNavigator, ReceiverIbanFragmentBinding>() {

    // lifecycle-aware disposables
    private val viewDisposables = CompositeDisposable()

    // Relays that turn input and checkbox callbacks into streams
    private val ibanChanges = PublishRelay.create<InputField.State>()
    private val nameChanges = PublishRelay.create<InputField.State>()
    private val lastNameChanges = PublishRelay.create<InputField.State>()
    private val middleNameChanges = PublishRelay.create<InputField.State>()
    private val saveCardChanges = PublishRelay.create<CheckBox.CheckBoxState>()
    private val middleNameNotApplicableChanges = PublishRelay.create<CheckBox.CheckBoxState>()

    /**
     * Turns each text field's state stream into focus and blur events. distinctUntilChanged passes
     * only changes: first-name states focused, focused, unfocused dispatch FirstNameFocused and
     * then FirstNameBlur, and typing in between sends nothing. With no starting value, the first
     * state always dispatches, even an unfocused one that gives a Blur.
     */
    private fun bindInputValidation() {
        with(viewDisposables) {
            // This relay is fed from ibanInput.onStateChanged, so it emits on every IBAN state
            // change and only the focus flag matters here; its events use the Pan names.
            add(ibanChanges
                .map { it.isFocused }
                .distinctUntilChanged()
                .doOnNext {
                    if (it) {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(FormEvent2.FieldFocusEvent.PanFocused)
                        )
                    } else {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(FormEvent2.FieldFocusEvent.PanBlur)
                        )
                    }
                }.subscribe()
            )

            add(nameChanges
                .map { it.isFocused }
                .distinctUntilChanged()
                .doOnNext {
                    if (it) {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.FirstNameFocused
                            )
                        )
                    } else {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.FirstNameBlur
                            )
                        )
                    }
                }.subscribe()
            )

            add(lastNameChanges
                .map { it.isFocused }
                .distinctUntilChanged()
                .doOnNext {
                    if (it) {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.LastNameFocused
                            )
                        )
                    } else {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.LastNameBlur
                            )
                        )
                    }
                }.subscribe()
            )

            add(middleNameChanges
                .map { it.isFocused }
                .distinctUntilChanged()
                .doOnNext {
                    if (it) {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.MiddleNameFocused
                            )
                        )
                    } else {
                        viewModel.dispatch(
                            FormEventWrapper.BaseInput(
                                FormEvent2.FieldFocusEvent.MiddleNameBlur
                            )
                        )
                    }
                }.subscribe()
            )
        }
    }

    /**
     * Both checkbox streams keep only the checked flag and drop repeats, so a widget reporting the
     * same state twice dispatches once.
     */
    private fun bindInputEvents(binding: ReceiverIbanFragmentBinding) {
        with(binding.ibanInput) {
            onInputNameChanged = { nameChanges.accept(it) }
            onInputLastNameChanged = { lastNameChanges.accept(it) }
            onInputMiddleNameChanged = { middleNameChanges.accept(it) }
            // Proceed dispatches ScreeningStarted rather than submitting the form directly.
            onProceedClick = {
                viewModel.dispatch(
                    FormEventWrapper.BaseInput(
                        FormEvent2.ScreeningEvent.ScreeningStarted
                    )
                )
            }
            onSaveCardChanged = {
                saveCardChanges.accept(it)
            }
            onMiddleNameIsNotApplicableChanged = {
                middleNameNotApplicableChanges.accept(it)
            }
            with(viewDisposables) {
                add(
                    middleNameNotApplicableChanges
                        .map { it.checked }
                        .distinctUntilChanged()
                        .subscribe {
                            viewModel.dispatch(
                                FormEventWrapper.BaseInput(
                                    FormEvent2.ScreeningEvent.ScreeningBoxChanged(
                                        it
                                    )
                                )
                            )
                        })
                // The save choice goes out as OnSaveIbanChanged, apart from the screening events.
                add(
                    saveCardChanges
                        .map { it.checked }
                        .distinctUntilChanged()
                        .subscribe {
                            viewModel.dispatch(
                                FormEventWrapper.OnSaveIbanChanged(it)
                            )
                        })
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ReceiverIbanFragmentBinding.inflate(inflater, container, false)

    /**
     * Rebinds every component from the full state on each call, overwriting what the previous
     * render showed.
     */
    override fun render(state: ReceiverIbanState) {
        with(binding) {
            header.bindState(state.header)
            detailsComponent.bind(state.details)
            // This state version holds no known recipient, so the form is always shown.
            detailsComponent.visibility = View.VISIBLE
            ibanInput.renderState(state.input)
            ibanInput.visibility = View.VISIBLE
            errorComponent.bind(state.fullScreenError)
            // Pull-to-refresh is switched off on every render.
            swipeToRefresh.isEnabled = false
        }
    }


    /**
     * Relay subscriptions made here go into viewDisposables, which onDestroyView clears, so a new
     * view gets fresh subscriptions rather than stacking on old ones.
     */
    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            header.onBackClick = {
                viewModel.onBackPressed()
            }

            swipeToRefresh.setOnRefreshListener {
                viewModel.dispatch(FormEventWrapper.BaseInput(FormEvent2.Refresh))
                swipeToRefresh.isRefreshing = false
            }
            detailsComponent.onStateChanged = {
                viewModel.dispatch(
                    ReceiverAction.OnDetailsChanged(it)
                )
            }
            // Reads hasPromoCode from state when clicked, not when the callback is set.
            detailsComponent.onPromoCodeClicked = {
                viewModel.dispatch(
                    ApplyPromoCode(state.details.hasPromoCode)
                )
            }
            detailsComponent.onEditClicked = {
                viewModel.dispatch(EditSum)
            }
            // Each IBAN state change is dispatched whole, then its inputIban field state feeds
            // ibanChanges for focus tracking.
            ibanInput.onStateChanged = {
                viewModel.dispatch(
                    ReceiverAction.OnInputIbanChanged(it)
                )
                ibanChanges.accept(it.inputIban)
            }

            bindInputEvents(this)

            errorComponent.onActionClick = {
                viewModel.dispatch(ReceiverAction.EmptyReceiverAction)
            }

            // Status bar and background both follow errorComponent.isVisible: error colour while
            // shown, the normal screen background otherwise.
            errorComponent.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(
                    if (errorComponent.isVisible) R.color.ui_error_light else R.drawable.bg_screen
                )
            }
            // Bound last, after ibanInput.onStateChanged already feeds ibanChanges; a PublishRelay
            // drops values with no subscriber, so states sent before this line are not seen.
            bindInputValidation()
        }
    }

    override fun createPresenter(): Presenter<ReceiverIbanState, ReceiverAction, app.mvi.Event, app.transfer3.FormMessage, ReceiverIbanStateParcelable, ReceiverIbanNavigator> = get(
        qualifier = ReceiverIbanModule.qualifier
    )

    /**
     * Hands the current state to the view model as a Koin parameter.
     */
    override fun createViewModel(): ReceiverIbanNavigator = getViewModel { parametersOf(state) }

    /**
     * onRenderError calls this, so the bar switches to the error colour whenever an error render
     * makes the component visible.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes =
            if (binding.errorComponent.isVisible)
                R.color.ui_error_light
            else
                R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on childFragmentManager, so only results set by child fragments arrive,
        // delivered while this fragment is at least started. The code is wrapped in
        // PromoCodeAction.Apply and read straight back, with a default if the bundle lacks it.
        childFragmentManager.setFragmentResultListener(
            "apply_promo_code_key", this
        ) { _, bundle ->
            val actionResult = PromoCodeDialogFragment.PromoCodeAction.Apply(
                bundle.getString("apply_promo_code_key", "")
            )
            viewModel.dispatch(
                PromoCodeEvent.ApplyPromoCode(actionResult.code)
            )
        }
        // Clear results carry no data, so the bundle is ignored.
        childFragmentManager.setFragmentResultListener(
            "clear_promo_code_key", this
        ) { _, _ ->
            viewModel.dispatch(
                PromoCodeEvent.ClearPromoCode
            )
        }
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable for the next view's subscriptions.
        viewDisposables.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, not only on first display.
        viewModel.dispatch(
            FormEventWrapper.BaseInput(FormEvent2.FieldFocusEvent.View)
        )
    }

    companion object {

        /**
         * Stores the state in parcelable form through withSavedState.
         */
        fun newInstance(state: ReceiverIbanState): ReceiverIbanFragment = ReceiverIbanFragment().withSavedState(
            ReceiverIbanStateParcelMapper.toParcelable(state)
        )
    }
}
