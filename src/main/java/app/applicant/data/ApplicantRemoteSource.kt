/*
 * Declares the suspend operations for reaching applicant data remotely: editing info and contact
 * fields, listing documents, requesting and checking codes, reading the review, deleting images
 * and uploading files, plus a non-suspending flow keyed by an access token. Each call takes the
 * ids it needs, and several return nullable results instead of a value.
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

interface ApplicantRemoteSource {

    /**
     * fields carries values to set, while unsetFields names fields to clear and may be null.
     */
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

    suspend fun getDocuments(applicantId: String): List<Document>

    suspend fun verifyCode(
        applicantId: String,
        verificationId: String,
        code: String
    ): RequestCodeResponse?

    suspend fun sendCode(applicantId: String, requestCode: RequestCode): RequestCodeResponse?

    suspend fun getReview(applicantId: String): Applicant.Review?

    suspend fun deleteImage(inspectionId: String, imageId: Int)

    /**
     * Unlike the repository contract, no parameter here has a default, so every argument must be
     * passed explicitly.
     */
    suspend fun uploadFile(
        applicantId: String,
        country: String,
        file: File,
        identityType: String?,
        side: IdentitySide?,
        headers: Map<String, String>,
        idDocSetType: DocumentType?
    ): RemoteIdDoc?

    fun observeAccessToken(accessToken: String): Flow<String>
}
