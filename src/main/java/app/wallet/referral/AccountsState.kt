/*
 * The three outcomes of loading accounts, held by CardTokenRequestState.
 */
package app.wallet.referral

enum class AccountsState {
  PENDING,
  READY,
  FAILED
}
