/*
 * Cached store that maps each ProofType to a DocumentType2 list, keyed by wallet id.
 */
package wallet.usecase

import data.store.CachedDataStore
import verification.DocumentType2
import verification.ProofType

abstract class WalletBalancesUseCase : CachedDataStore<Map<ProofType, List<DocumentType2>>, WalletBalancesUseCase.Args>() {
  data class Args(val walletId: String)
}
