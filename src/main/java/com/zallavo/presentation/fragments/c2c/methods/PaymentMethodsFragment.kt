/*
 * Shows a payment-method selection screen whose UI state arrives as saved-state arguments and is
 * handed to a Koin-provided view model. setUpViews forwards header, list, refresh, error and
 * details callbacks to that view model as dispatched actions, and render pushes each new
 * PaymentMethodsState back into the bound views. Promo-code results from a child dialog come back
 * through fragment-result listeners registered in onCreate and are dispatched as PromoCodeEvent
 * values.
 */
package com.zallavo.presentation.fragments.c2c.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.PaymentMethodsFragmentBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment.PromoCodeAction
import com.zallavo.wallet.R
import app.core.fragments.WindowFlagsOptions
import app.mvi.ViewState
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.mvi.Event
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import org.koin.core.parameter.parametersOf
import app.transfer3.ApplyPromoCode
import app.transfer3.DetailsAction
import app.transfer3.EditSum
import app.transfer3.PromoCodeEvent
import paymentmethods.presentation.PaymentMethodsModule
import paymentmethods.presentation.PaymentMethodsNavigator
import app.paymentmethods.state.PaymentMethodsState
import mvi.Presenter

class PaymentMethodsFragment : BaseFragment<PaymentMethodsState, DetailsAction2, Event, PaymentDestination, PaymentMethodsStateParcelable, PaymentMethodsNavigator, PaymentMethodsFragmentBinding>() {

    companion object Factory {

        /**
         * The state is converted with toState() and attached through withSavedState, so the
         * fragment reads it back from its arguments instead of a constructor parameter;
         * createViewModel later passes that restored state to the view model.
         */
        fun newInstance(state: PaymentMethodsState): PaymentMethodsFragment {
            val arguments = state.toState()
            return PaymentMethodsFragment().withSavedState(arguments)
        }

    }

    /**
     * Every callback reaches the view model through this cast, so a view model that is not a
     * PaymentMethodsNavigator throws ClassCastException on the first user action.
     */
    private fun presenterOf(fragment: PaymentMethodsFragment): PaymentMethodsNavigator {
        return fragment.viewModel as PaymentMethodsNavigator
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        with(binding) {
            with(header) {
                onBackClick = {
                    presenterOf(this@PaymentMethodsFragment).onBackPressed()
                }
            }
            with(methodList) {
                onItemSelected = ({
                    presenterOf(this@PaymentMethodsFragment)
                        .dispatch(DetailsAction2.OnMethodSelected(it))
                })
            }
            with(swipeRefresh) {
                setOnRefreshListener {
                    presenterOf(this@PaymentMethodsFragment)
                        .dispatch(DetailsAction2.Refresh)

                    // The spinner is cleared right after dispatching, so it never waits for the
                    // refresh to finish.
                    swipeRefresh.isRefreshing = false
                }
            }
            with(error) {
                onActionClick = {
                    presenterOf(this@PaymentMethodsFragment)
                        .dispatch(DetailsAction2.Dismiss)
                }
            }
            with(details) {
                onStateChanged = {
                    presenterOf(this@PaymentMethodsFragment)
                        .dispatch(DetailsAction2.OnDetailsChanged(it))
                }
                // hasValidPromoCode is read at click time, so the action carries the flag from the
                // most recently stored state.
                onPromoCodeClicked = {
                    presenterOf(this@PaymentMethodsFragment)
                        .dispatch(ApplyPromoCode(state.hasValidPromoCode))
                }
                onEditClicked = {
                    presenterOf(this@PaymentMethodsFragment).dispatch(EditSum)
                }
            }
            // Each error render reapplies the status bar and swaps the root background, so the
            // window colours match whether the full-screen error is currently showing.
            error.onRenderError = {
                applyStatusBarStyle()
                root.setBackgroundResource(
                    if (error.isErrorShown)
                        R.color.ui_error_light
                    else
                        R.drawable.bg_screen
                )
            }
        }
    }

    override fun createPresenter(): Presenter<PaymentMethodsState, DetailsAction2, Event, PaymentDestination, PaymentMethodsStateParcelable, PaymentMethodsNavigator> {
        return getKoinScope().get(qualifier = PaymentMethodsModule.paymentMethodsQualifier)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): PaymentMethodsFragmentBinding  {
        return PaymentMethodsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * The status bar uses the error colour only while the error view is shown; the navigation bar
     * colour never changes.
     */
    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = if (binding.error.isErrorShown)
                R.color.ui_error_light else R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        ).applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(PromoCodeDialogFragment) {
            // Listeners are registered in onCreate with this fragment as lifecycle owner, so a
            // dialog result is delivered once the fragment is at least started. A bundle without
            // the key yields an empty code, which is still dispatched.
            childFragmentManager.setFragmentResultListener("apply_promo_code_key", this@PaymentMethodsFragment
            ) { _, bundle ->
                val action = PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))
                presenterOf(this@PaymentMethodsFragment).dispatch(
                    PromoCodeEvent.ApplyPromoCode(action.code)
                )
            }

            childFragmentManager.setFragmentResultListener("clear_promo_code_key", this@PaymentMethodsFragment
            ) { _, _ ->
                val action = PromoCodeAction.Clear
                // The action is always Clear here, so every clear result dispatches
                // ClearPromoCode.
                when (action) {
                    PromoCodeAction.Clear -> {
                        presenterOf(this@PaymentMethodsFragment).dispatch(
                            PromoCodeEvent.ClearPromoCode
                        )
                    }
                }
            }
        }
    }

    override fun createViewModel(): PaymentMethodsNavigator {
        return getViewModel<PaymentMethodsNavigator>(parameters = {
            parametersOf(state)
        })
    }

    /**
     * Progress and method list visibilities are exact opposites: when showSelection is true the
     * progress shows and the list is gone, otherwise the reverse.
     */
    fun renderState(state: PaymentMethodsState) {
        val showSelection = state.shouldShowSelection()
        binding.progress.visibility = if (showSelection) View.VISIBLE else View.GONE
        binding.methodList.visibility = if (showSelection) View.GONE else View.VISIBLE

        binding.header.bindState(state.header)
        binding.details.bind(state.details)
        binding.methodList.setState(state.methodsViewState)
        // The error view is rendered before the next line reads isErrorShown, so swipe-refresh
        // sees this state's error rather than the previous one.
        binding.error.render(state.fullScreenError)
        // Refresh is allowed only while an error is shown and showSelection is false; for example
        // error shown with showSelection false enables it, while any other combination disables
        // it.
        binding.swipeRefresh.isEnabled = binding.error.isErrorShown && !showSelection
    }

    /**
     * The base class calls this for each new view state, and it delegates all binding to
     * renderState.
     */
    override fun render(viewState: PaymentMethodsState) {
        renderState(viewState as PaymentMethodsState)
    }

}
