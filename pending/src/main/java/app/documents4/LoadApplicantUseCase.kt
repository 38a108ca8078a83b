/*
 * Loads the stored applicant and their documents, keeping the applicant's language and state in
 * step along the way. execute reads the applicant id, fetches the applicant, sends the device
 * language if it differs, then fetches, sorts and patches the documents, may attach a fresh
 * review, and passes both to d_2.a to derive a state to store. Any exception becomes an
 * Either.Left through handleError, but writes made before it, such as the language update, are not
 * undone.
 */
package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import app.core.SdkComponents
import app.either.Either
import app.usecase.ErrorMappingUseCase
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.ReviewStatusType
import com.ixrevan.sns.core.data.model.d_2
import com.ixrevan.sns.core.data.model.f_2
import identity.IdentityStorage

class LoadApplicantUseCase(
    commonRepository: CommonRepository,
    private val applicantRepository: ApplicantRepository,
    private val settingsRepository: IdentityStorage
) : ErrorMappingUseCase<Pair<Applicant, List<Document>>, LoadApplicantUseCase.Params>(commonRepository) {

    /**
     * Takes metaStore, cacheRepo and preferences from the components as the common repository,
     * applicant repository and identity storage, in that order.
     */
    constructor(serviceLocator: SdkComponents) : this(
        serviceLocator.metaStore,
        serviceLocator.cacheRepo,
        serviceLocator.preferences
    )

    override suspend fun execute(params: Params): Either<Exception, Pair<Applicant, List<Document>>> {
        return try {
            val applicantId = settingsRepository.getApplicantId()
            val applicant = repository.getApplicant(applicantId, params.force)

            val deviceLanguage = repository.getLocale().language
            // The comparison ignores case, so "EN" against "en" counts as equal and sends no
            // update.
            if (!deviceLanguage.equals(applicant.h(), true)) {
                repository.updateLanguage(applicant.d(), deviceLanguage)
            }

            // params.force goes to both fetches, and the patch below keeps each document in place,
            // so the order comes from f_2(applicant) alone.
            val documents = applicantRepository.getDocuments(applicantId, params.force).sortedWith(f_2(applicant))
                .map { rawDoc ->
                    if (rawDoc.type.e() && rawDoc.isRejected() && rawDoc.review?.d().isNullOrEmpty()) {
                        // When result is null, the patch is null too and the copy keeps a null
                        // result.
                        val patchedResult = rawDoc.result?.copy(
                            review = rawDoc.result?.f()?.copy(
                                moderationComment = applicant.l().a()?.a()
                            )
                        )
                        rawDoc.copy(result = patchedResult)
                    } else {
                        rawDoc
                    }
                }

            // Refresh the review only when no document is still waiting to be submitted
            if (applicant.m() == ReviewStatusType.Init) {
                if (documents.isEmpty() || documents.all { it.isSubmitted() }) {
                    applicantRepository.getReview(applicantId).also { applicant.q(it) }
                }
            }

            // Only a non-null state is written; a null leaves the stored state as it was.
            d_2.a(applicant, documents)?.let { state ->
                repository.updateState(state)
            }

            Either.Right(applicant to documents)
        } catch (error: Exception) {
            Either.Left(handleError(error))
        }
    }

    data class Params(val force: Boolean = false)
}
