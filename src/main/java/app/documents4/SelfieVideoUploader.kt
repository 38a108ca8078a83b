package app.documents4

import app.applicant.data.ApplicantRepository
import app.repository.CommonRepository
import app.core.SdkComponents
import common.SnsText
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.Document
import com.ixrevan.sns.core.data.model.DocumentInfo
import com.ixrevan.sns.core.data.model.remote.RemoteIdDoc
import identity.IdentityStorage
import java.io.File

/**
 * Implementation for uploading video selfie
 */
internal class SelfieVideoUploader : DocumentUploader<SelfieVideoUploader.SelfieVideoParams> {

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

    override suspend fun uploadDocuments(
        params: SelfieVideoParams,
        applicant: Applicant,
        country: String,
    ): List<RemoteIdDoc> {
        // The file is filed under the applicant's id, as IdDocumentUploader files its pages.
        val source: String = applicant.id
        // key of the applicant's first entry for this document type, or the default key
        val idDocUploadKey =
            applicant.documentsFor(params.document.type).firstOrNull()?.idDocSubType
                ?: DocumentInfo.SELFIE
        // The phrase travels as a request header rather than in the body, so it is passed through
        // SnsText.encodeHeaderValue first.
        val headers = mapOf("X-Video-Selfie-Phrase" to SnsText.encodeHeaderValue(params.phrase))
        // Always exactly one upload; the result is wrapped in a single-element list to match the
        // uploader contract.
        val result = applicantRepository.uploadFile(source, country, params.file, idDocUploadKey, headers = headers)!!
        return listOf(result)
    }

    /**
     * Class that contains files to upload
     */
    class SelfieVideoParams(document: Document, val file: File, val phrase: String) : DocumentUploader.UploadParams(document)
}
