/*
 * Lists the referral states read from JSON, where each JsonName gives the exact wire string, and
 * that string is the same as the constant's own name.
 */
package referral3

import json.JsonName

enum class ReferralStatus {
    @JsonName("REFERRAL_REGISTERED") REFERRAL_REGISTERED,
    @JsonName("REFERRAL_PAYMENT_SUCCESS")REFERRAL_PAYMENT_SUCCESS,
    @JsonName("REFERRAL_EXPIRED") REFERRAL_EXPIRED,
    @JsonName("REFERRAL_PAYMENT_AMOUNT_FAILURE") REFERRAL_PAYMENT_AMOUNT_FAILURE,
    @JsonName("REFERRAL_GENERAL_FAILURE") REFERRAL_GENERAL_FAILURE,
    @JsonName("REFERRER_BONUS_PAID") REFERRER_BONUS_PAID
}
