/*
 * Fetches a wallet's verification status from PaymentsApi when the cached store asks for remote
 * data, and converts the response body to VerificationStatus.
 */
package wallet.usecase

import applicant.review.ApplicantReview
import applicant.review.toApplicantDto
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import io.reactivex.Single
import verification.VerificationStatus

internal class GetVerificationStatusUseCaseImpl(private val terminalV2Api: PaymentsApi) : GetVerificationStatusUseCase() {
  override fun fetchRemote(args: GetVerificationStatusArgs): Single<VerificationStatus> {
      return terminalV2Api.getVerificationStatus(args.walletId)
        .map(::toStatus)
    }

  /**
   * Only the body is used; toApplicantDto turns the ApplicantReview into the returned status.
   */
  private fun toStatus(response: RestApiResponse<ApplicantReview>): VerificationStatus {
    return response.body.toApplicantDto()
  }
}
