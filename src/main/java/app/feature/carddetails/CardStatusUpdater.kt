/*
 * Feeds the stored wallet state into the screen as BalanceConcealmentUpdate, and saves a new state
 * when the balance is shown or hidden.
 */
package app.feature.carddetails

import app.cards.CardsRepository
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.mvi.LoggingMiddleware
import app.payments3.ActivationStatus
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardStatusUpdater(
    private val cardDetailsRepository: CardsRepository
) : LoggingMiddleware<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>() {

    override fun bind(
        states: Observable<CardDetailsState>,
        actions: Observable<CardDetailsUpdate>,
        events: Consumer<CardDetailsEffect>,
        navigationCommands: Consumer<CardNavigationEvent>
    ): Observable<CardDetailsUpdate> {
        val loadUpdate = cardDetailsRepository
            .observeWalletState()
            .map { CardDetailsUpdate.BalanceConcealmentUpdate(it) }

        // Saving returns an empty Maybe, so a click emits no update of its own. switchMapMaybe
        // cancels an unfinished save when another click arrives.
        val updateActiveStatus = actions
            .ofType(CardDetailsUpdate.BalanceClick::class.java)
            .switchMapMaybe { balanceClickAction ->
                val status = when (balanceClickAction) {
                    // Showing the balance stores INACTIVE and hiding stores ACTIVE. The when needs
                    // no else because it covers both BalanceClick cases.
                    CardDetailsUpdate.BalanceClick.ShowBalanceClick -> ActivationStatus.INACTIVE
                    CardDetailsUpdate.BalanceClick.HideBalanceClick -> ActivationStatus.ACTIVE
                }
                cardDetailsRepository
                    .saveWalletState(status)
                    .toMaybe<CardDetailsUpdate>()
            }

        return Observable.merge(loadUpdate, updateActiveStatus)
    }
}
