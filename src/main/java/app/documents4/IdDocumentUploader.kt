/*
 * Uploads the picked pages of an ID document for an applicant, making one repository file upload
 * per picker result. IdDocumentsParams carries the document, whose type is sent as idDocSetType on
 * every upload, and the picked files with their identity type and side.
 */
package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import app.core.SdkComponents
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentPickerResult
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import identity.IdentityStorage

/**
 * Implementation for uploading an ID documents
 */
internal class IdDocumentUploader : DocumentUploader<IdDocumentUploader.IdDocumentsParams> {

    constructor(
        commonRepository: CommonRepository,
        applicantRepository: ApplicantRepository,
        settingsRepository: IdentityStorage,
    ) : super(commonRepository, applicantRepository, settingsRepository)

    constructor(serviceLocator: SdkComponents) : this(
        serviceLocator.commonRepository,
        serviceLocator.applicantRepository,
        serviceLocator.settingsRepository,
    )

    /**
     * Uploads run one after another in the order of params.results, and the returned list keeps
     * that order. The country argument is used, not the one held in params.
     */
    override suspend fun uploadDocuments(params: IdDocumentsParams, applicant: Applicant, country: String): List<RemoteIdDoc> {
        return params.results.map {
            // A null result throws here and ends the call, so the remaining results are not
            // uploaded.
            applicantRepository.uploadFile(
                applicant.id,
                country,
                it.file,
                it.identityType,
                it.side,
                idDocSetType = params.document.type,
            )!!
        }
    }

    /**
     * Class that contains files to upload
     */
    class IdDocumentsParams(
        document: Document,
        country: String?,
        val results: List<DocumentPickerResult>,
    ) : DocumentUploader.UploadParams(document, country)
}
