/*
 * Navigation commands for card details. Only two targets carry data: changing the PIN code takes a
 * card id and masked PAN, and the statement takes a card id; the other seven are argument-free
 * data objects.
 */
package app.cards.details

import app.mvi.NavigationCommand

sealed class CardNavigationEvent : NavigationCommand {
    data class GoToChangePinCode(
        val cardId: String,
        val maskedPan: String,
    ) : CardNavigationEvent()

    data class GoStatement(val cardId: String) : CardNavigationEvent()

    data object GoToLimits : CardNavigationEvent()
    data object GoToDocuments : CardNavigationEvent()
    data object GoToGPayInstruction : CardNavigationEvent()
    data object AddToGPay : CardNavigationEvent()
    data object GoToSupport : CardNavigationEvent()
    data object GoToTariffs : CardNavigationEvent()
    data object GoToCardTechSupport : CardNavigationEvent()
}
