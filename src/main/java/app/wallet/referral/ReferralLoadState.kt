/*
 * Loading, failure with an error message, or success carrying the referral list.
 */
package app.wallet.referral

import app.error.ErrorMessage

sealed class ReferralLoadState {
  data object Loading : ReferralLoadState()

  data class Error(val error: ErrorMessage) : ReferralLoadState()

  data class Success(
    val data: List<Referral>
  ) : ReferralLoadState()
}
