package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import identity.IdentityStorage

/**
 * Sends the files of one document to the identity service; each kind of document (ID pages, a
 * video selfie) says in uploadDocuments how its files go.
 */
internal abstract class DocumentUploader<Params : DocumentUploader.UploadParams>(
    protected val commonRepository: CommonRepository,
    protected val applicantRepository: ApplicantRepository,
    protected val settingsRepository: IdentityStorage,
) {

    /** Uploads the files of params for the applicant, in the given country; one answer a file. */
    abstract suspend fun uploadDocuments(params: Params, applicant: Applicant, country: String): List<RemoteIdDoc>

    /** The document whose files are sent, and the country chosen for it, if any. */
    open class UploadParams(val document: Document, val country: String? = null)
}
