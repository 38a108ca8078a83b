/*
 * Maps a referral DTO and its status enum onto the domain referral types, copying the fields one
 * to one.
 */
package referral3

import app.wallet.referral.Referral

/**
 * rewardDays in the result is always 30, because ReferralDto has no such field to copy from.
 */
fun ReferralDto.toDomainReferral(): Referral =
    Referral(
        walletId = walletId,
        maskedUserName = maskedUserName,
        referralStatus = referralStatus.toDomainReferralStatus(),
        referralRegistrationDate = referralRegistrationDate,
        rewardDays = 30
    )

/**
 * The when has no else branch, so adding a constant to ReferralStatus breaks compilation until
 * that constant is mapped here; each constant maps to the domain constant with the same name.
 */
fun ReferralStatus.toDomainReferralStatus(): app.wallet.referral.ReferralStatus = when (this) {
    ReferralStatus.REFERRAL_REGISTERED -> app.wallet.referral.ReferralStatus.REFERRAL_REGISTERED
    ReferralStatus.REFERRAL_PAYMENT_SUCCESS -> app.wallet.referral.ReferralStatus.REFERRAL_PAYMENT_SUCCESS
    ReferralStatus.REFERRAL_EXPIRED -> app.wallet.referral.ReferralStatus.REFERRAL_EXPIRED
    ReferralStatus.REFERRAL_PAYMENT_AMOUNT_FAILURE -> app.wallet.referral.ReferralStatus.REFERRAL_PAYMENT_AMOUNT_FAILURE
    ReferralStatus.REFERRAL_GENERAL_FAILURE -> app.wallet.referral.ReferralStatus.REFERRAL_GENERAL_FAILURE
    ReferralStatus.REFERRER_BONUS_PAID -> app.wallet.referral.ReferralStatus.REFERRER_BONUS_PAID
}
