/*
 * Closed set of referral-list actions: load requests, loaded data or errors, selecting an item,
 * showing the view and going back.
 */
package referral.store

import app.mvi.Action
import app.error.ErrorMessage
import app.wallet.referral.Referral

sealed class ReferralAction : Action {

    data class ReferralError(val error: ErrorMessage) : ReferralAction()

    data class Select(val referral: Referral) : ReferralAction()

    data class ReferralLoaded(val data: List<Referral>) : ReferralAction()

    data object View : ReferralAction()

    data object Back : ReferralAction()

    data object ReferralLoad : ReferralAction()

}
