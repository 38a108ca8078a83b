/*
 * Holds the reward amounts and the reward duration for referrals, read from JSON. equals and
 * hashCode cover all four fields, so equal instances always hash alike.
 */
package referral3

import app.bff.model.BffAmountDto
import json.JsonName

class RewardValuesDto {

    /**
     * The three amount fields are lateinit, so equals, hashCode and toString throw
     * UninitializedPropertyAccessException until all three are set.
     */
    @JsonName(value = "yourReward")
    lateinit var yourReward: BffAmountDto

    @JsonName("referralReward")
    lateinit var referralReward: BffAmountDto

    @JsonName("referralTransferValue")
    lateinit var referralTransferValue: BffAmountDto

    /**
     * Starts at 0 and keeps that value unless something assigns it.
     */
    @JsonName("rewardDays")
    var rewardDays: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardValuesDto) return false

        if (yourReward != other.yourReward) return false
        if (referralReward != other.referralReward) return false
        if (referralTransferValue != other.referralTransferValue) return false
        if (rewardDays != other.rewardDays) return false

        return true
    }

    override fun hashCode(): Int {
        var result = yourReward.hashCode()
        result = 31 * result + referralReward.hashCode()
        result = 31 * result + referralTransferValue.hashCode()
        result = 31 * result + rewardDays.hashCode()
        return result
    }

    override fun toString(): String {
        return "RewardValuesDto(yourReward=$yourReward, referralReward=$referralReward, referralTransferValue=$referralTransferValue, rewardDays=$rewardDays)"
    }

}
