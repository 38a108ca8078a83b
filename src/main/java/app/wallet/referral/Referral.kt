/*
 * One referred wallet: its masked name, status, registration date as text, and reward days.
 */
package app.wallet.referral

data class Referral(
  val walletId: String,
  val maskedUserName: String,
  val referralStatus: ReferralStatus,
  val referralRegistrationDate: String,
  val rewardDays: Int,
)
