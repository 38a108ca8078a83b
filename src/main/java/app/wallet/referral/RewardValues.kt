/*
 * Holds both referral reward amounts, a transfer value and the reward days, with a euro fallback.
 */
package app.wallet.referral

import app.payments3.Amount
import app.payments3.Currency2.StandardCurrency.EuroCurrency
import java.math.BigDecimal

data class RewardValues(
  val yourReward: Amount,
  val referralReward: Amount,
  val referralTransferValue: Amount,
  val rewardDays: Int
) {

  companion object {
    /**
     * Fallback values are 10, 5 and 100 EUR plus 30 days. The string constructor keeps scale one,
     * so BigDecimal("10.0") does not equal BigDecimal("10").
     */
    val DEFAULT =
      RewardValues(
        yourReward = Amount(BigDecimal("10.0"), EuroCurrency),
        referralReward = Amount(BigDecimal("5.0"), EuroCurrency),
        referralTransferValue = Amount(BigDecimal("100.0"), EuroCurrency),
        rewardDays = 30
      )
  }
}
