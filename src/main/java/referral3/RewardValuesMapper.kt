/*
 * Converts each reward amount DTO into a domain Amount by wrapping its value in a BigDecimal and
 * resolving its currency code through currencyByCode. rewardDays is copied unchanged.
 */
package referral3

import app.payments3.Amount
import app.payments3.currencyByCode
import app.wallet.referral.RewardValues
import java.math.BigDecimal

fun RewardValuesDto.toDomainRewardValues(): RewardValues =
    RewardValues(
        yourReward = Amount(BigDecimal(yourReward.value), yourReward.currency.currencyByCode()),
        referralReward = Amount(
            BigDecimal(referralReward.value),
            referralReward.currency.currencyByCode()
        ),
        referralTransferValue = Amount(
            BigDecimal(referralTransferValue.value),
            referralTransferValue.currency.currencyByCode()
        ),
        rewardDays = rewardDays
    )
