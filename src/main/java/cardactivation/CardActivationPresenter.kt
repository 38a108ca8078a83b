/*
 * Presenter for card activation. Back exits through the router, and each CardEntryAction emitted
 * by the store becomes a navigation step.
 */
package cardactivation

import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction
import app.cards.activation.CardActivationStore
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.BraneNoScreen
import app.navigation.screens.ChatExecutorScreen

class CardActivationPresenter(
    private val router: AppComponent,
    store: CardActivationStore,
) : BasePresenter<CardActivationState, ActivationEvent, app.mvi.Event, CardEntryAction>(store = store) {
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * GoEnterCode passes cardId, cardStatus and cardPan to BraneNoScreen through navigate, while
     * Close goes to ChatExecutorScreen through navigateTo. Both branches use is checks, so they
     * match subtypes that carry data.
     */
    override fun handleNavigation(navigationCommand: CardEntryAction) {
        when (navigationCommand) {
            is CardEntryAction.GoEnterCode -> router.navigate(
                BraneNoScreen(
                    cardId = navigationCommand.cardId,
                    cardStatus = navigationCommand.cardStatus,
                    cardPan = navigationCommand.cardPan,
                ),
            )

            is CardEntryAction.Close -> router.navigateTo(ChatExecutorScreen())
        }
    }
}
