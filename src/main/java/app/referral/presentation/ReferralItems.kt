/*
 * Turns the referral list state into the rows shown on screen. A loaded list becomes a summary
 * header followed by numbered items, a failure becomes a single error row, and loading shows a
 * fixed skeleton of placeholders.
 */
package app.referral.presentation

import app.wallet.referral.ReferralLoadState.Error as ErrorState
import app.wallet.referral.ReferralLoadState.Loading as LoadingState
import app.wallet.referral.ReferralLoadState.Success as SuccessState
import app.wallet.referral.pendingRewardCount
import app.wallet.referral.registeredCount
import app.wallet.referral.rewardReceivedCount
import referral.store.ReferralListState
import referral.ui.ReferralListItem

fun ReferralListState.toListItems(): List<ReferralListItem> = buildList {
    addAll(
        when (val loadState = referrals) {
            is SuccessState -> buildList<ReferralListItem> {
                this.add(
                    ReferralListItem.ReferralSuccess(
                        registeredCount = loadState.registeredCount(),
                        pendingRewardCount = loadState.pendingRewardCount(),
                        rewardReceivedCount = loadState.rewardReceivedCount()
                    )
                )

                val referralItems: List<ReferralListItem> = loadState.data
                    .mapIndexed { index, item ->
                        ReferralListItem.Item(
                            data = item,
                            index = index + 1
                        )
                    }

                addAll(referralItems)
            }

            is ErrorState -> listOf(ReferralListItem.ReferralError(loadState.error))

            is LoadingState -> List(5) {
                when (it) {
                    0 -> ReferralListItem.ReferralLoading
                    else -> ReferralListItem.ReferralItemLoading(it - 1)
                }
            }
        }
    )
}
