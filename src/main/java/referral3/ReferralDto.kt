/*
 * Holds one referral entry read from JSON. It defines no equals or hashCode, so instances compare
 * by identity, and each lateinit field throws if it is read before being set.
 */
package referral3

import json.JsonName

class ReferralDto {

    @JsonName("walletId")
    lateinit var walletId: String

    @JsonName("maskedUserName")
    lateinit var maskedUserName: String

    @JsonName("referralStatus")
    lateinit var referralStatus: ReferralStatus

    @JsonName("referralRegistrationDate")
    lateinit var referralRegistrationDate: String

}
