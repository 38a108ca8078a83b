/*
 * Declares the callback through which the card details header reports taps: copying a PAN, and
 * showing or hiding the balance or the CVV.
 */
package app.carddetails2

interface CardDetailsTopInteractionListener {
    fun onInteraction(interaction: CardDetailsTopInteraction)

    sealed class CardDetailsTopInteraction {
        data class CopyPanClick(val pan: String) : CardDetailsTopInteraction()
        object ShowBalanceClick : CardDetailsTopInteraction()
        object HideBalanceClick : CardDetailsTopInteraction()
        object ShowCvvClick : CardDetailsTopInteraction()
        object HideCvvClick : CardDetailsTopInteraction()
    }
}
