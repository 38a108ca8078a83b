/*
 * A request id with an accounts loading state; accountId defaults to null.
 */
package app.wallet.referral

data class CardTokenRequestState(
  val id: String,
  val accountId: String? = null,
  val accountsState: AccountsState,
)
