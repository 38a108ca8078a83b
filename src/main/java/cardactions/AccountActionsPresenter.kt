/*
 * Shows the action bar for the selected card: freeze, send, add money and details. bind wires the
 * button listeners once, draws a placeholder bar in a loading state and sets the bottom margins.
 * Each later CardsState goes through render, which redraws the actions for state.selectedCard,
 * adjusts the side margins by card type and recomputes the loading flag. The binding and
 * dispatcher come from BaseMviView and are usable only after super.bind, so setupView must run
 * after it. Visibility, enabled flags and the freeze label are computed fresh on every render from
 * the card status and the freeze progress flags.
 */
package cardactions

import android.view.ViewGroup
import android.widget.FrameLayout
import app.cards3.ActionsCardsState as CardsActionsState
import app.cards3.CardsEvent
import app.cards3.CardsState
import app.cards3.FreezeState
import app.cards3.isUsualUpdateProgress
import app.core.fragments.getDimensionFromView
import app.model2.PaymentAccount
import mvi.BaseMviView
import app.payments3.CardStatus
import app.payments3.ProductChannel
import strings.StringProvider
import app.ui.binding2.AccountActionsViewBinding
import app.ui.widgets.ActionConfig
import com.zallavo.wallet.R

class AccountActionsPresenter(
    private val stringResources: StringProvider,
) : BaseMviView<CardsState, CardsEvent, FreezeState, AccountActionsViewBinding>() {

    override fun bind(view: AccountActionsViewBinding, dispatcher: (CardsEvent) -> Unit) {
        // super.bind stores the binding and dispatcher that setupView reads through view and
        // dispatch, so it must come first.
        super.bind(view, dispatcher)
        setupView()
    }

    override fun render(state: CardsState) {
        val view = view
        val card = state.selectedCard

        // With no selected card, the action config and side margins keep their last values and
        // only the loading flag is updated.
        if (card != null) {
            renderActions(card, state.actions)
        }

        applySideMargins(view.root, state)

        // Loading shows while either the actions are updating or the card list is loading; for
        // example, idle actions with listCards.loading true still show it.
        view.root.setLoading(state.actions.isUsualUpdateProgress() || state.listCards.loading)
    }

    @Suppress("SameParameterValue")
    private fun applySideMargins(
        container: FrameLayout,
        data: CardsState,
    ) {
        // With no selected card, the existing margins stay untouched.
        val selected = data.selectedCard ?: return

        val params = container.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // The top margin is cleared on every render, while the bottom margin set in
            // applyBottomMargins is left as it is.
            params.topMargin = 0
            val margin = container.getDimensionFromView(
                when (selected.type) {
                    ProductChannel.VIRTUAL_HOST, ProductChannel.PLASTIC_HOST -> R.dimen.accounts_actions_side_margin_small
                    ProductChannel.VIRTUAL_CSC -> R.dimen.accounts_actions_side_margin_large
                }
            )
            params.leftMargin = margin
            params.rightMargin = margin
        }

        // Reassigning layoutParams makes the view request a new layout so the changed margins take
        // effect. When the params are not MarginLayoutParams, they are set back unchanged.
        container.layoutParams = params
    }

    /**
     * Called only from setupView. Of its values, only the bottom margin survives later renders,
     * because applySideMargins overwrites both sides whenever a card is selected.
     */
    private fun applyBottomMargins(container: FrameLayout) {
        val params = container.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            params.leftMargin =
                container.getDimensionFromView(R.dimen.accounts_actions_side_margin_small)
            params.rightMargin =
                container.getDimensionFromView(R.dimen.accounts_actions_side_margin_small)
            params.bottomMargin = container.getDimensionFromView(R.dimen.space_normal)
        }

        container.layoutParams = params
    }

    private fun renderActions(
        data: PaymentAccount.CardAccount,
        state: CardsActionsState,
    ) {
        val view = view.root
        val status = data.status
        val isIssued = status == CardStatus.ISSUED
        // Freeze shows on virtual host cards always, on plastic cards once issued (issued or frozen),
        // and on CSC cards never.
        val visibility = when (data.type) {
            ProductChannel.VIRTUAL_HOST ->
                true

            ProductChannel.PLASTIC_HOST ->
                isIssued || status == CardStatus.FROZEN

            ProductChannel.VIRTUAL_CSC ->
                false
        }
        // Progress flags win over status: a FROZEN card with freezeProgress true shows the
        // freezing label, and freezeProgress is checked before unfreezeProgress.
        val text = when {
            state.freezeProgress -> R.string.accounts_action_freezing
            state.unfreezeProgress -> R.string.accounts_action_unfreezing
            status == CardStatus.FROZEN -> R.string.accounts_action_unfreeze
            else -> R.string.accounts_action_freeze
        }.let(stringResources::getString)
        // The button is enabled only for ISSUED or FROZEN cards with no freeze or unfreeze in
        // flight, so it cannot be tapped again mid-request.
        val enabled = (status == CardStatus.ISSUED || status == CardStatus.FROZEN) &&
            !state.freezeProgress && !state.unfreezeProgress

        // Send shows for both host types and is hidden for CSC cards. Send and add money are
        // enabled only when the card is ISSUED, so a FROZEN card shows them disabled.
        view.render(
            ActionConfig(
                freezeVisible = visibility,
                freezeText = text,
                freezeEnabled = enabled,
                sendVisible = data.type == ProductChannel.PLASTIC_HOST || data.type == ProductChannel.VIRTUAL_HOST,
                sendEnabled = isIssued,
                addVisible = true,
                addEnabled = isIssued,
                detailsVisible = true,
                detailsEnabled = true,
                exchangeVisible = false
            )
        )
    }

    /**
     * Runs once per bind. It registers click listeners that forward taps as CardsEvent values
     * through dispatch, then shows a placeholder bar in a loading state until the first render
     * replaces it.
     */
    private fun setupView() {
        val accountActionsView = view.root
        accountActionsView.apply {
            freezeListener = {
                dispatch(CardsEvent.LoadEvent)
            }
            addMoneyListener = {
                dispatch(CardsEvent.RefreshEvent)
            }
            sendListener = {
                dispatch(CardsEvent.DismissEvent)
            }
            detailsListener = {
                dispatch(CardsEvent.RetryEvent)
            }

            render(
                ActionConfig(
                    freezeVisible = true,
                    sendVisible = true,
                    addVisible = true,
                    detailsVisible = true,
                    exchangeVisible = false,
                )
            )
            setLoading(true)
            applyBottomMargins(this)
        }
    }
}
