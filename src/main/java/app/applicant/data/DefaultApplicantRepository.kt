/*
 * Implements the repository by handing each call straight to an ApplicantRemoteSource, with one
 * exception: the document list is kept in memory after it is fetched. That list is a single value
 * shared across all applicant ids. Only getDocuments reads or replaces it, and no method clears
 * it.
 */
package app.applicant.data

import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.data.model.IdentitySide
import com.ixrevan.sns.core.data.model.remote.Metavalue
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCode
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import kotlinx.coroutines.flow.Flow
import java.io.File

internal class DefaultApplicantRepository(
    private val remote: ApplicantRemoteSource
) : ApplicantRepository {

    /**
     * Starts empty, so the first getDocuments call always reaches the remote source.
     */
    private var documents: List<Document> = listOf()

    override suspend fun updateInfo(
        applicantId: String,
        fields: Map<String, Any?>,
        unsetFields: List<String>?
    ): Applicant.Info? {
        return remote.updateInfo(applicantId, fields, unsetFields)
    }

    override suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<Metavalue>,
        unsetFields: List<String>?
    ): Applicant? {
        return remote.updateApplicant(applicantId, email, phone, customFields, unsetFields)
    }

    // Cached list; fetched again when empty or when forced.
    override suspend fun getDocuments(applicantId: String, force: Boolean): List<Document> {
        // Example: a first call for applicant A loads three documents; a later call for applicant
        // B with force false returns A's three documents. If the remote returns an empty list, the
        // next call fetches again even without force.
        if (documents.isEmpty() || force) {
            documents = remote.getDocuments(applicantId)
        }
        return documents
    }

    override suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String
    ): RequestCodeResponse? {
        return remote.verifyCode(applicantId, verificationId, code)
    }

    override suspend fun sendCode(applicantId: String, requestCode: RequestCode): RequestCodeResponse? {
        return remote.sendCode(applicantId, requestCode)
    }

    override suspend fun getReview(applicantId: String): Applicant.Review? {
        return remote.getReview(applicantId)
    }

    override suspend fun deleteImage(inspectionId: String, imageId: Int) {
        remote.deleteImage(inspectionId, imageId)
    }

    /**
     * Arguments the caller left out arrive already filled with the interface defaults, so they are
     * passed on unchanged.
     */
    override suspend fun uploadFile(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide?,
        headers: Map<String, String>,
        idDocSetType: DocumentType?
    ): RemoteIdDoc? {
        return remote.uploadFile(
            applicantId,
            country,
            file,
            identityType,
            side,
            headers,
            idDocSetType
        )
    }

    /**
     * Nothing is cached here; each call returns the remote flow for the given token.
     */
    override fun observeAccessToken(accessToken: String): Flow<String> {
        return remote.observeAccessToken(accessToken)
    }
}
