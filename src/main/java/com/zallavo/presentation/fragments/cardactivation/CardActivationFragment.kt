/*
 * Drives the card activation screen by drawing each CardActivationState and turning user input
 * into ActivationEvent dispatches to a CardActivationPresenter. newInstance attaches the starting
 * state in parcelable form, and createViewModel passes the current state to the presenter through
 * Koin. setUpViews wires the toolbar, checkboxes, button, pull-to-refresh and support link. render
 * then redraws every bound view from each new state. The checkbox listeners and render share the
 * current state so that state echoed back into a checkbox does not loop.
 */
package com.zallavo.presentation.fragments.cardactivation

import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.ui.binding2.CardActivationBinding
import cardactivation.CardActivationModule
import cardactivation.CardActivationPresenter
import cardactivation.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setLinkSpan
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.payments3.ProductChannel
import mvi.Presenter
import app.util3.formatCardNumber
import app.ui.widgets.SpanMovementMethod

class CardActivationFragment :
    BaseFragment<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction, CardActivationStateParcelable, CardActivationPresenter, CardActivationBinding>() {

    companion object {
        /**
         * The state goes through toParcelable before withSavedState stores it on the new fragment.
         */
        fun newInstance(state: CardActivationState): CardActivationFragment = withSavedState(
            CardActivationFragment(),
            state.toParcelable()
        )
    }

    private fun setupToolbar() = binding.run {
        navBar.setOnClickListener { viewModel.onBackPressed() }
        navBar.setTitle(provider.getString(R.string.card_activation_title))
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()

        binding.run {
            checklistTitle.setText(provider.getString(R.string.card_activation_checklist_title))
            undamagedPackageText.setText(provider.getString(R.string.card_activation_check_package_undamaged))
            infoMatchesText.setText(provider.getString(R.string.card_activation_check_info_matches))
            enterCodeButton.setText(provider.getString(R.string.card_activation_enter_code_button))

            // Retry is dispatched and the refresh spinner is cleared at once, so ongoing work
            // shows only through loadingOverlay, which render drives from state.inProgress.
            refreshContainer.setOnRefreshListener {
                viewModel.dispatch(ActivationEvent.Retry)
                refreshContainer.isRefreshing = false
            }
            // Only a change from the state shown is dispatched: a render of a state posted before the
            // last tap was reduced sets the box back, and echoing that would flip the two forever.
            undamagedPackageCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != state.packageUndamagedCheck) viewModel.dispatch(
                    ActivationEvent.OnPackageUndamagedCheckChange(isChecked)
                )
            }
            // This box uses the same guard against the shown state as the package box above.
            infoMatchesCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != state.infoMatchesCheck) viewModel.dispatch(ActivationEvent.OnInfoMatchesCheckChange(isChecked))
            }
            // Confirm can only be tapped once render has enabled the button from
            // state.isActivationReady.
            enterCodeButton.setOnClickListener { viewModel.dispatch(ActivationEvent.Confirm) }

            // contact info link
            val string =
                provider.getString(R.string.card_activation_contact_support_active)
            // The inactive string has the active phrase inserted into it, and setLinkSpan gets
            // both the full text and that phrase, so the phrase can carry the click that
            // dispatches Reset.
            val contactText = provider.formatString(
                R.string.card_activation_contact_support_inactive,
                string
            )
            val link = SpannableString(contactText)

            link.setLinkSpan(
                contactSupportLink.context,
                contactText,
                string
            ) { viewModel.dispatch(ActivationEvent.Reset) }

            contactSupportLink.setText(link)
            // The movement method gets both the view and the same spannable that was set as its
            // text, so taps on the span can be handled.
            contactSupportLink.movementMethod = SpanMovementMethod(contactSupportLink, link)
        }
    }

    /**
     * The presenter is taken from the fragment's Koin scope under CardActivationModule.qualifier,
     * with no parameters passed.
     */
    override fun createPresenter(): Presenter<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction, CardActivationStateParcelable, CardActivationPresenter> =
        getKoinScope().get(Presenter::class, CardActivationModule.qualifier, null)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = CardActivationBinding.inflate(inflater, container, false)

    /**
     * The current state becomes the Koin parameter, so the view model starts from the state this
     * fragment was created with.
     */
    override fun createViewModel(): CardActivationPresenter =
        getViewModel { parametersOf(state) }

    /**
     * Every bound view is written from the state on each call, so applying the same state twice
     * leaves the screen unchanged.
     */
    override fun render(state: CardActivationState) = binding.run {
        loadingOverlay.loadingWithOverlay = state.inProgress

        errorContainer.isVisible = state.error != null
        errorContainer.error = state.error

        // setChecked notifies the listener only when the value actually changes, and the listener
        // dispatches only a change from this state, so echoing state back re-dispatches nothing.
        undamagedPackageCheckBox.isChecked = state.packageUndamagedCheck
        infoMatchesCheckBox.isChecked = state.infoMatchesCheck
        enterCodeButton.isEnabled = state.isActivationReady

        // This when has no else branch and covers each ProductChannel value: VIRTUAL_CSC gets its
        // own back image, and both HOST channels share one. A new channel must be added here and
        // in the label choice below.
        val cardBackgroundRes = when (state.cardType) {
            ProductChannel.VIRTUAL_CSC -> R.drawable.background_card_details_top_csc_back
            ProductChannel.VIRTUAL_HOST, ProductChannel.PLASTIC_HOST -> R.drawable.background_card_details_top_host_back
        }
        cardBackLayout.setBackgroundResource(cardBackgroundRes)

        state.card.let { card ->
            if (card != null) {
                expirationDateLabel.setText(provider.getString(R.string.card_activation_expiry_date_title))
                // A VIRTUAL_CSC card gets the CVC title, and either HOST channel gets the CVV
                // title.
                cvvLabel.setText(
                    when (card.cardType) {
                        ProductChannel.VIRTUAL_CSC -> provider.getString(R.string.card_activation_cvc_title)
                        ProductChannel.VIRTUAL_HOST, ProductChannel.PLASTIC_HOST -> provider.getString(
                            R.string.card_activation_cvv_title
                        )
                    }
                )
                panText.setText(card.pan?.formatCardNumber())
                holderName.setText(card.holder)
                expirationDate.setText(card.expirationDate)
                // The code is never shown: three bullet characters are written whatever the card
                // holds.
                cvvText.setText("\u2219\u2219\u2219")

                loadingAnimation.setVisibility(View.GONE)
            } else {
                // Every field is nulled so that details from an earlier card stay hidden while the
                // loading animation runs.
                expirationDateLabel.text = null
                cvvLabel.text = null
                panText.text = null
                holderName.text = null
                expirationDate.text = null
                cvvText.text = null

                loadingAnimation.setVisibility(View.VISIBLE)
            }
        }
    }
}
