/*
 * Promo code events implement many screens' action interfaces, so one promo flow can be dispatched
 * from each of those screens.
 */
package app.transfer3

import app.payment5.TransferResult

interface PromoCodeEvent : SenderAction, DetailsAction2, DetailsAction, ScreenEvent,
    ReceiverAction, AccountAction, TransferEvent2, SenderAction2, TransferEvent3, TransferAction {
    data class ApplyPromoCode(val code: String) : PromoCodeEvent

    // Promo code related events
    object ClearPromoCode : PromoCodeEvent

    data class PromoCodeResult(val preCalc: TransferResult) : PromoCodeEvent
}
