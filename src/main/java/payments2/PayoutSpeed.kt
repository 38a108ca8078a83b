/*
 * Groups payout type names into three speed tiers, each with a priority from 1 for Instantly to 3
 * for FewDays. The entries are plain strings matching PaymentType names, and some types, such as
 * P2P or CARD_OUT, belong to no tier.
 */
package payments2

sealed class PayoutSpeed(
  val methods: List<String>,
  val priority: Int
) {
  data object Instantly : PayoutSpeed(
    listOf(
      "MT_C2C",
      "C2C",
      "GPAY2C",
      "BLIK2C",
      "GPAY2PIX",
      "C2PIX",
      "BLIK2PIX",
      "GPAY2GCASH",
      "C2GCASH",
      "BLIK2GCASH",
      "GPAY2MOBILE",
      "C2MOBILE",
      "BLIK2MOBILE",
      "GPAY2PAYMAYA",
      "C2PAYMAYA",
      "BLIK2PAYMAYA"
    ),
    1
  )

  data object FewMinutes : PayoutSpeed(
    listOf(
      "GPAY2WBANK",
      "C2WBANK",
      "BLIK2WBANK"
    ), 2
  )

  data object FewDays : PayoutSpeed(
    listOf(
      "C2SEPA",
      "GPAY2SEPA",
      "SOFORT2C",
      "SOFORT2WBANK",
      "SOFORT2SEPA",
      "SEPA2WBANK",
      "SEPA2C",
      "SEPA2SEPA",
      "BLIK2SEPA",
      "SEPA2PIX",
      "SOFORT2PIX",
      "SEPA2GCASH",
      "SOFORT2GCASH",
      "SEPA2MOBILE",
      "SOFORT2MOBILE",
      "SEPA2PAYMAYA",
      "SOFORT2PAYMAYA"
    ), 3
  )
}
