/*
 * An empty-state panel for the cards screen. `bindCardsState` shows it only for the two no-cards
 * states and picks the title, description and button from the given state. For every other state
 * it hides the layout. Text comes from a Koin-injected `StringProvider`, and a tap on the issue
 * button calls the replaceable `onIssueCards` lambda.
 */
package com.zallavo.presentation.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.accounts.model.CardsState
import com.zallavo.wallet.R
import app.ui.binding2.NoCardsBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import strings.StringProvider

internal class NoCardsView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs),
    KoinComponent {
    /**
     * Passing `this` as parent attaches the inflated views to this layout.
     */
    private val binding = NoCardsBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Resolved lazily through Koin on first use, which happens in `init` below.
     */
    private val stringProvider: StringProvider by inject()
    /**
     * Callers replace this lambda to handle the button; until then a tap does nothing.
     */
    var onIssueCards: () -> Unit = ::noOpAction

    init {
        binding.issueCardsButton.text = stringProvider.getString(R.string.cards_promo_issue_button)
        // The tap goes through `onIssueClick`, which reads `onIssueCards` at click time, so a
        // lambda assigned after `init` still takes effect.
        binding.issueCardsButton.setOnClickListener(::onIssueClick)
    }

    private fun onIssueClick(it: View) {
        onIssueCards.invoke()
    }

    /**
     * Every branch sets the root's visibility. The two visible branches also set the button, title
     * and description, so no value is left over from the state bound before.
     */
    fun bindCardsState(state: CardsState) {
        when (state) {
            CardsState.NONE -> {
                binding.root.isVisible = false
            }

            // In this state both the button and the description are hidden, and only the title is
            // shown.
            CardsState.NO_CARDS_NO_PRODUCTS -> {
                binding.root.isVisible = true
                binding.issueCardsButton.isVisible = false
                binding.title.text =
                    stringProvider.getString(R.string.account_no_cards_no_products_title)
                binding.description.isVisible = false
            }

            // Only this state shows the issue button, and its tap calls `onIssueCards`.
            CardsState.NO_CARDS_HAS_PRODUCTS -> {
                binding.root.isVisible = true
                binding.issueCardsButton.isVisible = true
                binding.title.text =
                    stringProvider.getString(R.string.account_no_cards_has_products_title)
                binding.description.isVisible = true
                binding.description.text =
                    stringProvider.getString(R.string.account_no_cards_has_products_description)
            }

            CardsState.CARDS_LOADING -> {
                binding.root.isVisible = false
            }

            CardsState.PRODUCTS_LOADING -> {
                binding.root.isVisible = false
            }

            CardsState.HAS_CARDS -> {
                binding.root.isVisible = false
            }
        }
    }

    companion object {
        /**
         * Default for `onIssueCards`.
         */
        private fun noOpAction() {}
    }
}
