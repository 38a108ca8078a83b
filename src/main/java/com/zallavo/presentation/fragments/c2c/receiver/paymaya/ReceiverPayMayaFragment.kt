/*
 * Shows the PayMaya receiver step of a transfer, built on BaseFragment. render copies each part of
 * ReceiverPayMayaState into its component, and setUpViews turns component callbacks into actions
 * dispatched to the view model. Results from the promo code dialog reach the same dispatch path
 * through child fragment result listeners registered in onCreate. The status bar colour and the
 * screen background follow whether the error component currently shows an error. A new instance
 * carries its starting state as a parcelable in its saved state.
 */
package com.zallavo.presentation.fragments.c2c.receiver.paymaya

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.widget.CheckBox
import com.zallavo.wallet.R
import app.ui.binding2.FragmentReceiverPayMayaBinding
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import presentation.receiver.paymaya.ReceiverPayMayaModule
import presentation.receiver.paymaya.ReceiverPayMayaPresenter
import presentation.receiver.paymaya.toParcelable
import mvi.Presenter
import app.receiver.state.ReceiverPayMayaState
import com.jakewharton.rxrelay2.PublishRelay
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.FormEvent2
import app.transfer3.PromoCodeEvent
import app.transfer3.ScreenInput
import app.transfer3.TransferAction
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState

class ReceiverPayMayaFragment : BaseFragment<ReceiverPayMayaState, TransferAction, app.mvi.Event, app.mvi.NavigationCommand, ReceiverPayMayaStateParcelable, ReceiverPayMayaPresenter, FragmentReceiverPayMayaBinding>() {

	private val viewDisposables = CompositeDisposable()
	private val checkBoxRelay = PublishRelay.create<CheckBox.CheckBoxState>()

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentReceiverPayMayaBinding.inflate(inflater, container, false)

	/**
	 * The fragment's current state is handed to the view model as its construction parameter.
	 */
	override fun createViewModel() = getViewModel<ReceiverPayMayaPresenter> { parametersOf(state) }

	override fun render(state: ReceiverPayMayaState) {
		binding.apply {
			header.bindState(state.header)
			detailsComponent.bind(state.details)
			paymayaInput.renderState(state.input)
			errorComponent.bind(state.fullScreenError)
			// Pull-to-refresh is offered only once a number is present in the state.
			refreshLayout.isEnabled = state.number != null
		}
	}

	override fun setUpViews() {
		view?.applyImeAndNavInsets()

		binding.apply {
			// Collapses the header while the keyboard is shown.
			ViewCompat.setOnApplyWindowInsetsListener(header) { _, insets ->
				header.setExpanded(!insets.isVisible(WindowInsetsCompat.Type.ime()))
				insets
			}
			header.onBackClick = { viewModel.onBackPressed() }

			refreshLayout.setOnRefreshListener {
				viewModel.dispatch(ScreenInput.BaseInput(FormEvent2.Refresh))
				// The spinner is hidden straight after dispatching, so it never waits for the
				// refresh to finish.
				refreshLayout.isRefreshing = false
			}

			errorComponent.onActionClick = {
				viewModel.dispatch(TransferAction.NoOp)
			}

			// Each error render re-applies the status bar style and swaps the background, so both
			// stay in step with whether an error is shown.
			errorComponent.onRenderError = {
				applyStatusBarStyle()
				root.setBackgroundResource(
					if (errorComponent.hasError()) {
					R.color.ui_error_light
				} else {
					R.drawable.bg_screen
				}
				)
			}

			detailsComponent.onStateChanged = { detailsState ->
				viewModel.dispatch(TransferAction.OnDetailsChanged(detailsState))
			}
			// hasPromoCode is read from the fragment's state at click time, not from the state of
			// the last render call.
			detailsComponent.onPromoCodeClicked = { viewModel.dispatch(ApplyPromoCode(state.details.hasPromoCode)) }
			detailsComponent.onEditClicked = { viewModel.dispatch(EditSum) }

			paymayaInput.onStateChanged = { viewState ->
				viewModel.dispatch(TransferAction.OnInputChanged(viewState))
			}

			paymayaInput.onProceedClick = { viewModel.dispatch(ScreenInput.BaseInput(FormEvent2.ScreeningEvent.ScreeningStarted)) }

			// The callback only feeds the relay; the subscription below decides what reaches the
			// view model.
			paymayaInput.onSaveTokenChanged = { checkBoxState ->
				checkBoxRelay.accept(checkBoxState)
			}
			// Forwards only actual changes of the save-token flag.
			viewDisposables.add(
				checkBoxRelay.map { it.checked }.distinctUntilChanged()
					.subscribe { viewModel.dispatch(ScreenInput.OnSavePayMayaChanged(it)) }
			)
		}
	}

	/**
	 * The presenter is looked up in the fragment's Koin scope under the module's qualifier, with
	 * the full generic type.
	 */
	override fun createPresenter() = getKoinScope().get<Presenter<ReceiverPayMayaState, TransferAction, app.mvi.Event, app.mvi.NavigationCommand, ReceiverPayMayaStateParcelable, ReceiverPayMayaPresenter>>(ReceiverPayMayaModule.qualifier)

	override fun applyStatusBarStyle() {
		val options = WindowFlagsOptions(
			statusBarColorRes = when {
				binding.errorComponent.hasError() -> R.color.ui_error_light
				else -> R.color.ui_light_blue_bg
			},
			navigationBarColorRes = R.color.ui_light_bg,
		)
		options.applyTo(requireActivity().window)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The result bundle uses the request key as its value key; a missing value becomes an
		// empty code.
		childFragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, result ->
			viewModel.dispatch(PromoCodeEvent.ApplyPromoCode(PromoCodeDialogFragment.PromoCodeAction.Apply(result.getString("apply_promo_code_key", "")).code))
		}
		childFragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->
			viewModel.dispatch(
				PromoCodeEvent.ClearPromoCode
			)
		}
	}

	override fun onDestroyView() {
		// clear rather than dispose, so the same container can take new subscriptions when the
		// view is created again.
		viewDisposables.clear()
		super.onDestroyView()
	}

	override fun onResume() {
		super.onResume()
		// Every resume reports a view focus event.
		viewModel.dispatch(ScreenInput.BaseInput(FormEvent2.FieldFocusEvent.View))
	}

	companion object {
		fun newInstance(state: ReceiverPayMayaState): ReceiverPayMayaFragment {
			// The state is stored in parcelable form and restored from the fragment's saved state.
			return ReceiverPayMayaFragment().withSavedState(state.toParcelable())
		}
	}
}
