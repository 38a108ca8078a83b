/*
 * Defines the applicant operations the app calls, matching the remote source call for call with
 * two differences: getDocuments adds a force flag so an implementation can skip a held list, and
 * uploadFile gives defaults for side, headers and idDocSetType. DefaultApplicantRepository
 * implements it by forwarding to an ApplicantRemoteSource.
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

interface ApplicantRepository {

    suspend fun updateInfo(
        applicantId: String,
        fields: Map<String, Any?>,
        unsetFields: List<String>?
    ): Applicant.Info?

    suspend fun updateApplicant(
        applicantId: String,
        email: String?,
        phone: String?,
        customFields: List<Metavalue>,
        unsetFields: List<String>?
    ): Applicant?

    suspend fun getDocuments(applicantId: String, force: Boolean): List<Document>

    suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String
    ): RequestCodeResponse?

    suspend fun sendCode(applicantId: String, requestCode: RequestCode): RequestCodeResponse?

    suspend fun getReview(applicantId: String): Applicant.Review?

    suspend fun deleteImage(inspectionId: String, imageId: Int)

    /**
     * Callers may omit side, headers and idDocSetType. Overriding implementations inherit these
     * defaults, because Kotlin does not let an override restate them.
     */
    suspend fun uploadFile(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide? = null,
        headers: Map<String, String> = emptyMap(),
        idDocSetType: DocumentType? = null
    ): RemoteIdDoc?

    fun observeAccessToken(accessToken: String): Flow<String>
}
