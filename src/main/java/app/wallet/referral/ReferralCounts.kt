/*
 * Counts the referrals in a Success list by status; an empty list gives zero for all three counts.
 */
package app.wallet.referral

fun ReferralLoadState.Success.registeredCount(): Int {
  return data.count { it.referralStatus == ReferralStatus.REFERRAL_REGISTERED }
}

fun ReferralLoadState.Success.pendingRewardCount(): Int {
  return data.count { it.referralStatus == ReferralStatus.REFERRAL_PAYMENT_SUCCESS }
}

fun ReferralLoadState.Success.rewardReceivedCount(): Int {
  return data.count { it.referralStatus == ReferralStatus.REFERRER_BONUS_PAID }
}
