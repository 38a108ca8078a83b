package applicant.review

import verification.DocumentType2 as DocumentType
import verification.ProofType

/** Преобразует строковые имена типов документов из DTO в enum [DocumentType]. */
internal fun List<String>.toDocumentTypes(): List<DocumentType> = map { type ->
    when (type.uppercase()) {
        "ID_CARD" -> DocumentType.ID_CARD
        "PASSPORT" -> DocumentType.PASSPORT
        "DRIVERS" -> DocumentType.DRIVERS
        "SELFIE" -> DocumentType.SELFIE
        "VIDEO_SELFIE" -> DocumentType.VIDEO_SELFIE
        "CONTRACT" -> DocumentType.CONTRACT
        "AGREEMENT" -> DocumentType.AGREEMENT
        "BANK_STATEMENT" -> DocumentType.BANK_STATEMENT
        "EMPLOYMENT_CERTIFICATE" -> DocumentType.EMPLOYMENT_CERTIFICATE
        "RESIDENCE_PERMIT" -> DocumentType.RESIDENCE_PERMIT
        "UTILITY_BILL" -> DocumentType.UTILITY_BILL
        "BANK_CARD" -> DocumentType.BANK_CARD
        "INVESTOR_DOC" -> DocumentType.INVESTOR_DOC
        "INCOME_SOURCE" -> DocumentType.INCOME_SOURCE
        "PROFILE_IMAGE" -> DocumentType.PROFILE_IMAGE
        "PAYMENT_METHOD" -> DocumentType.PAYMENT_METHOD
        "ID_DOC_PHOTO" -> DocumentType.ID_DOC_PHOTO
        "DRIVERS_TRANSLATION" -> DocumentType.DRIVERS_TRANSLATION
        "VEHICLE_REGISTRATION_CERTIFICATE" -> DocumentType.VEHICLE_REGISTRATION_CERTIFICATE
        "OTHER" -> DocumentType.OTHER
        else -> DocumentType.OTHER
    }
}

/** Преобразует DTO карту требуемых документов в map проверяемых сущностей [ProofType] -> документы. */
internal fun RequiredDocs.toRequiredDocsMap(): Map<ProofType, List<DocumentType>> = requiredIdDocs.docSets
    .associateBy({ it.proofSubject.toDocSetType() }, { it.documentTypes.toDocumentTypes() })

/**
 * Matching ignores case, and unknown subjects become UNKNOWN. toRequiredDocsMap keys its map by
 * this result through associateBy. If two doc sets map to the same ProofType, such as two
 * unrecognized subjects, only the last one's document types are kept. Unrecognized document type
 * names likewise fall back to OTHER.
 */
internal fun String.toDocSetType() = when (uppercase()) {
    "SELFIE" -> ProofType.SELFIE
    "POI" -> ProofType.POI
    "POR" -> ProofType.POR
    else -> ProofType.UNKNOWN
}
