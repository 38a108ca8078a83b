/*
 * Hosts a screen built from a header, a receiver token list, a details block and a sticky button,
 * all bound through CardTokensBinding. The view callbacks set in setUpViews become events
 * dispatched to the view model, and render pushes each new ReceiverState back into those views.
 * Results from the promo code dialog arrive through child fragment result listeners and become
 * PromoCodeEvent dispatches. The presenter comes from Koin under ReceiverModule.qualifier, and the
 * view model is created with the current state as its parameter.
 */
package com.zallavo.presentation.fragments.c2c.receiver.tokens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import mvi.Presenter
import app.receiver.di.ReceiverModule
import app.receiver.di.ReceiverNavigator
import app.receiver.di.toParcelable
import app.receiver.state2.ReceiverState
import app.transfer3.ApplyPromoCode
import app.transfer3.EditSum
import app.transfer3.PromoCodeEvent
import app.transfer3.ScreenEvent
import app.ui.binding2.CardTokensBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.promocode.PromoCodeDialogFragment
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.ReceiverTokenListComponent
import com.zallavo.wallet.R
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

internal class ReceiverFragment : BaseFragment<ReceiverState, ScreenEvent, app.mvi.Event, app.transfer3.PaymentNavigation, ReceiverStateParcelable, ReceiverNavigator, CardTokensBinding>() {

    companion object {

        /**
         * Converts the domain ReceiverState to its parcelable form before handing it to
         * withSavedState, so the starting state is held in a form that can be parcelled.
         */
        fun create(state: ReceiverState): ReceiverFragment {

            val parcelableState = state.toParcelable()

            return ReceiverFragment().withSavedState(parcelableState)
        }
    }

    override fun setUpViews() {

        // The view is nullable here, so no insets are applied when the fragment has no view yet.
        view?.applyImeAndNavInsets()

        binding.apply {

            receiverHeader.onBackClick = {

                dispatchBackClick()
            }

            receiverTokens.onTokenSelected = {

                viewModel.dispatch(ScreenEvent.OnTokenSelected(it))
            }

            receiverTokens.onNewReceiver = {

                dispatchNewReceiver()
            }

            stickyButton.onClick = {

                dispatchClick()
            }

            receiverDetails.onStateChanged = {

                dispatchStateChanged(state = it)
            }

            receiverDetails.onPromoCodeClicked = {

                dispatchPromoCodeClicked()
            }

            receiverDetails.onEditClicked = {

                dispatchEditClicked()
            }
        }
    }

    override fun createPresenter(): Presenter<ReceiverState, ScreenEvent, app.mvi.Event, app.transfer3.PaymentNavigation, ReceiverStateParcelable, ReceiverNavigator> = get(ReceiverModule.qualifier)

    override fun applyStatusBarStyle() {

        val opts = WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_light_bg
        )

        opts.applyTo(requireActivity().window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The listeners are registered in onCreate with this fragment as lifecycle owner, so they
        // are set up again after recreation and follow this fragment's lifecycle.
        val fragmentManager = childFragmentManager

        // Results posted by the promo code dialog
        fragmentManager.setFragmentResultListener("apply_promo_code_key", this) { _, bundle ->

            val action = PromoCodeDialogFragment.PromoCodeAction.Apply(bundle.getString("apply_promo_code_key", ""))

            viewModel.dispatch(PromoCodeEvent.ApplyPromoCode(action.code))
        }

        // The clear result carries no data that is read, so only the key matters.
        fragmentManager.setFragmentResultListener("clear_promo_code_key", this) { _, _ ->

            viewModel.dispatch(PromoCodeEvent.ClearPromoCode)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CardTokensBinding =

        CardTokensBinding.inflate(inflater, container, false)

    override fun createViewModel(): ReceiverNavigator {

        // The fragment's current state is passed to Koin as the view model's construction
        // parameter.
        return getViewModel<ReceiverNavigator> { parametersOf(state) }
    }

    override fun render(state: ReceiverState) {

        binding.receiverHeader.bindState(state.header)

        binding.receiverDetails.bind(state = state.details)

        binding.receiverTokens.submitState(state.tokens)

        // The sticky button takes the state of the last new-receiver item
        val newReceiver = state.tokens.items.findLast { it is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem }

        // With no new-receiver item in the list, the sticky button keeps the state it last got.
        // For items [token, new A, token, new B], it is set from B's data.
        if (newReceiver != null) {

            binding.stickyButton.setState((newReceiver as ReceiverTokenListComponent.ReceiverItem.NewReceiverItem).data)
        }
    }

    private fun dispatchBackClick() {

        viewModel.onBackPressed()
    }

    private fun dispatchNewReceiver() {

        viewModel.dispatch(ScreenEvent.NoOp)
    }

    private fun dispatchClick() {

        viewModel.dispatch(ScreenEvent.NoOp)
    }

    private fun dispatchStateChanged(state: DetailsComponent.State) {

        viewModel.dispatch(ScreenEvent.OnDetailsUpdated(state = state))
    }

    private fun dispatchPromoCodeClicked() {

        // The hasPromoCode flag is read from the fragment's current state, not from the details
        // view.
        viewModel.dispatch(ApplyPromoCode(state.details.hasPromoCode))
    }

    private fun dispatchEditClicked() {

        viewModel.dispatch(EditSum)
    }
}
