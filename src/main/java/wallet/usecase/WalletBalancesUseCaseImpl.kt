/*
 * Supplies remote data for the cached store by requesting a wallet's required documents and
 * reshaping them into a list of document types per proof type.
 */
package wallet.usecase

import applicant.review.RequiredDocs
import applicant.review.toRequiredDocsMap
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import io.reactivex.Single
import verification.DocumentType2
import verification.ProofType

internal class WalletBalancesUseCaseImpl(private val terminalV2Api: PaymentsApi) : WalletBalancesUseCase() {
  override fun fetchRemote(args: Args): Single<Map<ProofType, List<DocumentType2>>> {
    return terminalV2Api.getRequiredDocuments(args.walletId)
      .map(::toBalanceMap)
  }

  /**
   * Only the response body is converted; the other fields of the response are not read.
   */
  private fun toBalanceMap(response: RestApiResponse<RequiredDocs>): Map<ProofType, List<DocumentType2>> {
    return response.body.toRequiredDocsMap()
  }
}
