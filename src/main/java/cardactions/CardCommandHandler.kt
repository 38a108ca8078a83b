/*
 * Turns CardNavigation commands into router navigation. The details command opens
 * CardDetailsScreen seeded with the card id and type, and the JalvaLor command first calls the
 * listener and then opens JalvaLorScreen. The when is an expression with no else, so every
 * CardNavigation subtype needs a branch here.
 */
package cardactions

import app.cards.details.CardDetailsState
import app.cards3.CardNavigation
import app.di7.AppComponent
import mvi.CommandHandler
import app.navigation.screens.CardDetailsScreen
import app.navigation.screens.JalvaLorScreen
import app.payments3.Flow
import app.screen.AccountSyncListener

class CardCommandHandler(
    private val router: AppComponent,
    private val analytics: AccountSyncListener,
) : CommandHandler<CardNavigation> {

    override fun handle(command: CardNavigation) = when (command) {
        is CardNavigation.GoToCardDetails -> {
            router.navigateTo(
                CardDetailsScreen(
                    initialState = CardDetailsState(
                        cardId = command.cardId,
                        cardType = command.cardType
                    )
                )
            )
        }

        is CardNavigation.GoToJalvaLor -> {
            // The isTopUp flag picks both the listener call and the flow. When true, it calls
            // onResume and passes Flow.TopUpFlow(false); when false, it calls onPause and passes
            // Flow.EmptyFlow. The listener is always called before navigating.
            if (command.isTopUp)
                analytics.onResume()
            else
                analytics.onPause()

            router.navigateTo(
                JalvaLorScreen(
                    cardId = command.cardId,
                    cardPaymentFlow = if (command.isTopUp) {
                        Flow.TopUpFlow(false)
                    } else {
                        Flow.EmptyFlow
                    }
                )
            )
        }
    }
}
