/*
 * Models what a deep link can resolve to; the base is abstract rather than sealed, so a when over
 * it needs an else branch.
 */
package com.zallavo.domain.pojo

abstract class DeepLinkAction {
    /**
     * Each command subtype passes a fixed commandId; the card subtypes also carry a cardId that is
     * not part of that id.
     */
    sealed class CommandAction(val commandId: String) : DeepLinkAction() {
        data class CardSend(val cardId: String) : CommandAction("card_send")
        data class CardTopUp(val cardId: String) : CommandAction("card_top_up")

        data object Support : CommandAction("support")
    }

    object NoAction : DeepLinkAction()

    data class ShortLinkWrappedAction(val shortLink: String) : DeepLinkAction()

    data class UniversalSend(val link: String) : DeepLinkAction()

    data class Verification(val link: String) : DeepLinkAction()

    data class IncreaseLevel(val link: String) : DeepLinkAction()

    data class NpsQuestionnaire(val link: String, val promoCode: String?): DeepLinkAction()
}
