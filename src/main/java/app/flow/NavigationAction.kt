/*
 * Navigation commands, each naming a destination and carrying the data that destination needs;
 * premium and plus carry none.
 */
package app.flow

import app.payments3.TransactionDetails
import com.zallavo.domain.pojo.DeepLinkAction
import links.LinkInfo
import app.mvi.NavigationCommand
import transfer2.TransferData

sealed class NavigationAction : NavigationCommand {
    data class GoToIxviLix(val data: LinkInfo) : NavigationAction()
    data class GoToExtractedAction(val nextScreenIntent: DeepLinkAction) : NavigationAction()
    data class GoToPrecalcWithPreloadedCountries(val transferData: TransferData) : NavigationAction()
    /**
     * The promo code is nullable, so this questionnaire can be opened without one.
     */
    data class GoToNpsQuestionnaire(val promoCode: String?) : NavigationAction()
    data object GoToPremium : NavigationAction()
    /**
     * Requires both the repeat-payment button details and a method id.
     */
    data class GoToRepeatLastSuccessTransfer(val details: TransactionDetails.RepeatTransferPaymentButtonDetails, val methodId: String) : NavigationAction()
    data object GoToPlus : NavigationAction()
}
