/*
 * Cached data store of a wallet's VerificationStatus, keyed by an args object holding the wallet
 * id.
 */
package wallet.usecase

import data.store.CachedDataStore
import verification.VerificationStatus

abstract class GetVerificationStatusUseCase : CachedDataStore<VerificationStatus, GetVerificationStatusUseCase.GetVerificationStatusArgs>() {
  data class GetVerificationStatusArgs(val walletId: String)
}
