/*
 * A screen that draws a receiver mobile-money transfer state into its header, details, input,
 * error and refresh views, and turns each user action into an event sent to
 * TransferNavigationViewModel. setUpViews wires the view callbacks to private handlers, and each
 * handler sends one event through presenter.dispatch. render passes new states to renderState.
 * Save-token checkbox changes go through a BehaviorRelay before being sent. Promo-code dialog
 * results arrive through child fragment result listeners registered in onCreate. New instances
 * come from create, which attaches the state in parcelable form.
 */
package com.zallavo.presentation.fragments.c2c.receiver.mobilemoney

import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.receiver.state.ReceiverMobileMoneyState
import app.transfer.navigation.ReceiverMobileMoneyModule
import app.transfer.navigation.TransferNavigationViewModel
import app.transfer.navigation.toParcelable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.MobileMoneyInputComponent
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R
import app.ui.binding2.ReceiverMobileMoneyBinding
import mvi.Presenter
import io.reactivex.disposables.CompositeDisposable
import app.mvi.ViewState
import com.jakewharton.rxrelay2.BehaviorRelay
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.ApplyPromoCode
import app.transfer3.PromoCodeEvent
import app.transfer3.TransferAction2
import app.transfer3.TransferEvent3

class ReceiverMobileMoneyFragment :
    BaseFragment<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverMobileMoneyStateParcelable, TransferNavigationViewModel, ReceiverMobileMoneyBinding>() {

    /**
     * This getter reads viewModel on every access, so every dispatch and onBackPressed call in
     * this class goes to the view model, not to the object built by createPresenter.
     */
    private val presenter: TransferNavigationViewModel get() = viewModel
    /**
     * Holds the latest save-token checkbox state. The relay lives with the fragment, not the view.
     * When setUpViews subscribes again after the view is recreated, the relay replays its last
     * state and that value is sent once more, because distinctUntilChanged only filters within one
     * subscription.
     */
    private val stateRelay: BehaviorRelay<CheckBox.State> = BehaviorRelay.create()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ReceiverMobileMoneyBinding.inflate(inflater, container, false)

    override fun createPresenter(): Presenter<ReceiverMobileMoneyState, TransferEvent3, app.mvi.Event, app.transfer3.NavigationCommand, ReceiverMobileMoneyStateParcelable, TransferNavigationViewModel> =
        getKoinScope().get(qualifier = ReceiverMobileMoneyModule.qualifier)

    override fun createViewModel() =
        getViewModel<TransferNavigationViewModel> { parametersOf(state) }

    override fun render(state: ReceiverMobileMoneyState) {
        renderState(state as ReceiverMobileMoneyState)
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = if (binding.error.hasError()) {
                R.color.ui_error_light
            } else {
                R.color.ui_light_blue_bg
            },
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Results delivered by PromoCodeDialogFragment
        childFragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->
            val action = PromoCodeDialogFragment.PromoCodeAction.Apply(
                bundle.getString("apply_promo_code_key", "")
            )
            presenter.dispatch(
                PromoCodeEvent.ApplyPromoCode(action.code)
            )
        }
        // The clear result carries no data, so the bundle is ignored. The when has only the Clear
        // branch, so every clear result sends ClearPromoCode.
        childFragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
            val action = PromoCodeDialogFragment.PromoCodeAction.Clear
            when (action) {
                PromoCodeDialogFragment.PromoCodeAction.Clear -> {
                    presenter.dispatch(
                        PromoCodeEvent.ClearPromoCode
                    )
                }
            }
        }
    }

    override fun setUpViews() {
        // If the root view exists, IME and navigation-bar insets are applied to it.
        view?.let { it.applyImeAndNavInsets() }

        with(binding) {
            // The header collapses while the soft keyboard is visible and expands when it is
            // hidden. The insets are returned unchanged, so the listener does not consume them.
            ViewCompat.setOnApplyWindowInsetsListener(header) { _, insets ->
                insets.also {
                    header.setExpanded(
                        !insets.isVisible(WindowInsetsCompat.Type.ime())
                    )
                }
            }

            header.onBackClick = ::onBackClicked

            refreshLayout.setOnRefreshListener {
                onRefreshRequested(this)
            }

            error.onActionClick = ::onActionClicked

            error.onRenderError = {
                onRenderErrorChanged(this)
            }

            details.onStateChanged = {
                onDetailsStateChanged(it)
            }

            details.onPromoCodeClicked = {
                onPromoCodeClicked()
            }

            details.onEditClicked = ::onEditClicked

            mobileMoneyInput.onStateChanged = {
                onInputStateChanged(it)
            }

            mobileMoneyInput.onProceedClick = ::onProceedClicked

            mobileMoneyInput.onSaveTokenChanged = {
                onSaveTokenChanged(it)
            }

            mobileMoneyInput.onServiceProviderClicked = ::onServiceProviderClicked
            // The subscription maps each checkbox state to its checked flag and drops repeats. For
            // example, the sequence true, true, false sends only true, then false. The
            // subscription is held in disposables so onDestroyView can end it.
            disposables.add(
                stateRelay
                    .map(CheckBox.State::checked)
                    .distinctUntilChanged()
                    .subscribe(::emitSaveToken)
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from the promo-code dialog or from background, sends a
        // view-focus form event.
        presenter.dispatch(
            TransferAction2.BaseInput(FormEvent2.FieldFocusEvent.View)
        )
    }

    override fun onDestroyView() {
        // The relay subscription is disposed before the view goes away, so emitSaveToken never
        // runs against a view that no longer exists.
        disposables.clear()
        super.onDestroyView()
    }

    fun renderState(state: ReceiverMobileMoneyState) {
        with(binding) {
            header.bindState(state.header)
            details.bind(state.details)
            mobileMoneyInput.render(state.input)
            error.bind(state.fullScreenError)
            // Pull-to-refresh is enabled only while the state holds a verificationError; otherwise
            // the gesture is disabled.
            refreshLayout.setEnabled(state.verificationError !== null)
        }
    }

    private fun onBackClicked() {
        presenter.onBackPressed()
    }

    private fun onActionClicked() {
        presenter.dispatch(
            TransferEvent3.Initial
        )
    }

    private fun onRenderErrorChanged(binding: ReceiverMobileMoneyBinding) {
        applyStatusBarStyle()
        binding.root.setBackgroundResource(
            if (binding.error.hasError()) {
                R.color.ui_error_light
            } else {
                R.drawable.bg_screen
            }
        )
    }

    private fun onRefreshRequested(binding: ReceiverMobileMoneyBinding) {
        presenter.dispatch(
            TransferAction2.BaseInput(
                FormEvent2.Refresh
            )
        )
        // The spinner stops right after the refresh event is sent; it does not wait for the
        // refresh work to finish.
        binding.refreshLayout.setRefreshing(false)
    }

    private fun onDetailsStateChanged(state: DetailsComponent.State) {
        presenter.dispatch(
            TransferEvent3.OnDetailsChanged(state)
        )
    }

    private fun onEditClicked() {
        presenter.dispatch(
            EditSum
        )
    }

    private fun onSaveTokenChanged(state: CheckBox.State) {
        stateRelay.accept(state)
    }

    private fun emitSaveToken(value: Boolean) {
        presenter.dispatch(
            TransferAction2.OnSaveMobileMoneyChanged(value)
        )
    }

    private fun onPromoCodeClicked() {
        // The fragment's stored state is cast, and only its details.hasPromoCode flag is passed,
        // so the event tells the view model whether a code is already present.
        presenter.dispatch(
            ApplyPromoCode((state as ReceiverMobileMoneyState).details.hasPromoCode)
        )
    }

    private fun onProceedClicked() {
        presenter.dispatch(
            TransferAction2.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted)
        )
    }

    private fun onInputStateChanged(state: MobileMoneyInputComponent.State) {
        presenter.dispatch(
            TransferEvent3.OnInputChanged(state)
        )
    }

    private fun onServiceProviderClicked() {
        presenter.dispatch(
            TransferEvent3.OnServiceProviderClicked
        )
    }

    companion object {
        /**
         * The state is stored in parcelable form through withSavedState, so the fragment can be
         * rebuilt from its arguments.
         */
        fun create(state: ReceiverMobileMoneyState): ReceiverMobileMoneyFragment {
            return ReceiverMobileMoneyFragment().withSavedState(
                state.toParcelable()
            )
        }
    }
}
