/*
 * Shows the referral card screen, which switches between a card-entry form, a list of sender
 * tokens and a loading spinner. Taps and edits in the header, card form, token list and sticky
 * button become CardAction values sent to the view model. The view model's CardScreenState comes
 * back through render, and one-off VerificationResult events come through handleEvent, which shows
 * a toast. The view model and presenter come from Koin, and newInstance stores the starting state
 * in the fragment's saved state in parcelable form.
 */
package com.zallavo.presentation.fragments.referral.card

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.SenderTokenListComponent
import com.zallavo.wallet.R
import app.ui.binding2.ReferralCardBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter
import viewmodels.KoinQualifiers
import viewmodels.ReferralCardViewModel

class ReferralCardFragment :
    BaseFragment<CardScreenState, CardAction, VerificationResult, ScreenEffect, ReferralCardStateParcelable, ReferralCardViewModel, ReferralCardBinding>() {

    /**
     * Each callback only forwards to the view model, so what a tap or edit does is decided there,
     * not in the views.
     */
    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.header.onBackClick = {
            viewModel.onBack()
        }
        binding.inputCard.onProceedClick = {
            viewModel.dispatch(CardAction.Link)
        }
        binding.inputCard.onStateChanged = {
            viewModel.dispatch(CardAction.CardChanged(it))
        }

        // The action carries only the selected token's first component, not the whole selected
        // value.
        binding.tokens.onTokenSelected = { token ->
            viewModel.dispatch(CardAction.TokenSelected(token.first))
        }

        // Adding a sender from the list and tapping the sticky button send the same NewCard
        // action.
        binding.tokens.onNewSender = {
            viewModel.dispatch(CardAction.NewCard)
        }

        binding.stickyButton.onClick = {
            viewModel.dispatch(CardAction.NewCard)
        }
    }

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.ui_light_blue_bg,
            navigationBarColorRes = R.color.ui_solitude_bg
        ).applyTo(requireActivity().window)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ReferralCardBinding.inflate(inflater, container, false)

    override fun createViewModel(): ReferralCardViewModel {
        // The fragment's state is handed to the view model's Koin definition as its parameter.
        return getViewModel<ReferralCardViewModel> {
            parametersOf(state)
        }
    }

    override fun createPresenter(): Presenter<
            CardScreenState,
            CardAction,
            VerificationResult,
            ScreenEffect,
            ReferralCardStateParcelable,
            ReferralCardViewModel
            > {
        // The presenter comes from the fragment's Koin scope and is picked by the referralCard
        // qualifier.
        return getKoinScope().get(qualifier = KoinQualifiers.referralCard)
    }

    override fun handleEvent(event: VerificationResult) {
        when (event) {
            VerificationResult.Error -> {
                showToast(provider.getString(R.string.referrals_link_error))
            }

            VerificationResult.Success -> {
                showToast(provider.getString(R.string.referrals_link_success))
            }
        }
    }

    /**
     * Each branch sets the visibility of all five views itself, so switching state never leaves a
     * view from the previous state showing.
     */
    override fun render(state: CardScreenState) {
        when (state) {
            is CardScreenState.NewCardState -> renderNewCard(state)
            is CardScreenState.TokensState -> renderTokens(state)
            is CardScreenState.LoadingState -> renderLoading()
        }
    }


    private fun renderNewCard(state: CardScreenState.NewCardState) {
        binding.inputCard.isVisible = true
        binding.tokens.isVisible = false
        binding.stickyButton.isVisible = false
        binding.progress.isVisible = false
        binding.description.isVisible = true

        binding.description.text = state.description


        binding.header.bindState(state.header)
        binding.inputCard.bindState(state.renderCard)
    }

    private fun renderTokens(state: CardScreenState.TokensState) {
        binding.inputCard.isVisible = false
        binding.tokens.isVisible = true
        binding.stickyButton.isVisible = true
        binding.progress.isVisible = false
        binding.description.isVisible = false

        binding.header.bindState(state.header)
        binding.tokens.submitState(state.tokens)

        // The sticky button shows the last "new token" item of the list, if there is one
        val newCardItem = state.tokens.items
            .filterIsInstance<SenderTokenListComponent.SenderItem.NewTokenItem>()
            .lastOrNull()

        // If the list holds no new-token item, the sticky button is still shown and keeps whatever
        // state it last had.
        newCardItem?.let { item ->
            binding.stickyButton.setState(item.data)
        }
    }

    private fun renderLoading() {
        binding.inputCard.isVisible = false
        binding.tokens.isVisible = false
        binding.stickyButton.isVisible = false

        binding.progress.isVisible = true
        binding.description.isVisible = false

        // Loading has no header of its own, so the header is reset to a default HeaderState, and
        // the loading state's currentToken is not shown.
        binding.header.bindState(Header.HeaderState())
    }

    companion object {
        /**
         * The state is stored in its parcelable form, the ReferralCardStateParcelable type that
         * the base class is parameterised with.
         */
        fun newInstance(state: CardScreenState): ReferralCardFragment {
            return ReferralCardFragment().withSavedState(state.toParcelable())
        }
    }
}
