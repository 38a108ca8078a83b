/*
 * Turns card details navigation events into router calls and handles back presses for the card
 * details screen. The store goes straight to BasePresenter. handleNavigation maps each
 * CardNavigationEvent to exactly one router.navigateTo call. Events that carry card data pass it
 * into the screen constructors, and the rest open fixed screens or newly built ones.
 */
package carddetails

import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import app.carddetails.CardDetailsStore
import app.di7.AppComponent
import app.navigation.screens.RallaNoScreen as AddToGPayScreen
import app.navigation.screens.CardChangePinCodeScreen
import app.navigation.screens.CardTechSupportScreen
import app.navigation.screens.ChatExecutorScreen
import app.navigation.screens.DocumentsScreen
import app.navigation.screens.ExternalUrlScreen
import app.navigation.screens.MiroMexScreen
import app.navigation.screens.LimitsScreen
import app.navigation.screens.StatementScreen
import payment.card.PaymentSystem
import mvi.BasePresenter

class CardDetailsPresenter(
    private val router: AppComponent,
    store: CardDetailsStore,
) : BasePresenter<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent>(store) {

    /**
     * Back always leaves the screen through router.exit and returns true, which reports the press
     * as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: CardNavigationEvent) {
        when (navigationCommand) {
            CardNavigationEvent.AddToGPay -> router.navigateTo(screen = AddToGPayScreen)
            is CardNavigationEvent.GoStatement -> router.navigateTo(screen = StatementScreen(cardId = navigationCommand.cardId))
            CardNavigationEvent.GoToCardTechSupport -> router.navigateTo(screen = CardTechSupportScreen)
            CardNavigationEvent.GoToDocuments -> router.navigateTo(screen = DocumentsScreen)
            // MiroMexScreen and LimitsScreen get fresh instances on every event.
            CardNavigationEvent.GoToGPayInstruction -> router.navigateTo(screen = MiroMexScreen(false))
            CardNavigationEvent.GoToLimits -> router.navigateTo(screen = LimitsScreen())
            CardNavigationEvent.GoToSupport -> router.navigateTo(screen = ChatExecutorScreen())
            // Tariffs open through the feesInfo factory of ExternalUrlScreen rather than through a
            // constructor.
            CardNavigationEvent.GoToTariffs -> router.navigateTo(screen = ExternalUrlScreen.feesInfo())
            is CardNavigationEvent.GoToChangePinCode -> router.navigateTo(screen = CardChangePinCodeScreen(cardId = navigationCommand.cardId, maskedPan = navigationCommand.maskedPan, paymentSystem = PaymentSystem.VISA))
        }
    }
}
