/*
 * Shows the screen that follows a card activation. When a PAN is known, the title names the card
 * by the tail of its formatted number, and two buttons dispatch CardResult.Completed or
 * CardResult.Dismissed to the view model. The presenter is resolved from the Koin scope under
 * CardActivationSuccessModule's qualifier, and the view model is built from the fragment's state,
 * which newInstance attaches in parcelable form.
 */
package com.zallavo.presentation.fragments.cardactivationsuccess

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding2.CardActivationSuccessBinding
import app.util3.formatCardNumber
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import navigation.fragment.BackPressHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import ui.cardactivationsuccess.CardActivationSuccessModule
import ui.cardactivationsuccess.CardActivationSuccessPresenter
import ui.cardactivationsuccess.toParcelable
import app.card.model.CardActivationSuccessState
import app.card.model.CardResult
import app.card.model.CardState

class CardActivationSuccessFragment :
    BaseFragment<
        CardActivationSuccessState,
        CardResult,
        app.mvi.Event,
        CardState,
        CardActivationSuccessStateParcelable,
        CardActivationSuccessPresenter,
        CardActivationSuccessBinding
    >(),
    BackPressHandler {
    companion object {
        fun newInstance(state: CardActivationSuccessState): CardActivationSuccessFragment {
            // Converts the state with toParcelable and attaches it through withSavedState before
            // the fragment is shown.
            return CardActivationSuccessFragment().withSavedState(state.toParcelable())
        }
    }

    override fun createPresenter(): Presenter<
        CardActivationSuccessState,
        CardResult,
        app.mvi.Event,
        CardState,
        CardActivationSuccessStateParcelable,
        CardActivationSuccessPresenter
    > {
        return getKoinScope().get(qualifier = CardActivationSuccessModule.qualifier)
    }

    override fun createViewModel(): CardActivationSuccessPresenter {
        // Koin receives the fragment's current state as the parameter for building this view
        // model.
        return getViewModel { parametersOf(state) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardActivationSuccessBinding {
        return CardActivationSuccessBinding.inflate(inflater, container, false)
    }

    override fun render(state: CardActivationSuccessState) {
        // A null cardPan, or a null from formatting, passes through each ?. step to the no-PAN
        // title. Otherwise the last seven characters of the formatted number fill the title's
        // placeholder, so any separators that formatCardNumber inserts count toward those seven.
        binding.titleText.text =
            state.cardPan
                ?.formatCardNumber()
                ?.takeLast(7)
                ?.let { last4Digits ->
                    provider.getString(R.string.card_activation_success_title, last4Digits)
                }
                ?: provider.getString(R.string.card_activation_success_title_no_pan)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.descriptionText.text =
            provider.getString(R.string.card_activation_success_description)
        binding.gPayButton.text = provider.getString(R.string.card_activation_success_gpay_button)
        binding.closeButton.text = provider.getString(R.string.card_activation_success_close_button)
        // The Google Pay button reports Completed and the close button reports Dismissed; these
        // are the screen's only dispatches.
        binding.gPayButton.setOnClickListener { viewModel.dispatch(CardResult.Completed) }
        binding.closeButton.setOnClickListener { viewModel.dispatch(CardResult.Dismissed) }
    }
}
