/*
 * Defines the row types of the referral list. ReferralListAdapter diffs Item by its referral's
 * walletId and ReferralItemLoading by index, so those fields identify a row.
 */
package referral.ui

import app.error.ErrorMessage
import app.wallet.referral.Referral

sealed class ReferralListItem {

    data class Item(val data: Referral, val index: Int) : ReferralListItem()

    data class ReferralSuccess(
        val registeredCount: Int,
        val pendingRewardCount: Int,
        val rewardReceivedCount: Int,
    ) : ReferralListItem()

    data class ReferralItemLoading(val index: Int) : ReferralListItem()

    data class ReferralError(val error: ErrorMessage) : ReferralListItem()

    object ReferralLoading : ReferralListItem()
}
