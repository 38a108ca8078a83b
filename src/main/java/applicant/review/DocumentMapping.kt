package applicant.review

import verification.DocumentType2
import verification.ProofType

/** Преобразует строковые имена типов документов из DTO в enum [DocumentType2]. */
internal fun List<String>.toDocumentTypes(): List<DocumentType2> = map { type ->
    when (type.uppercase()) {
        "ID_CARD" -> DocumentType2.ID_CARD
        "PASSPORT" -> DocumentType2.PASSPORT
        "DRIVERS" -> DocumentType2.DRIVERS
        "SELFIE" -> DocumentType2.SELFIE
        "VIDEO_SELFIE" -> DocumentType2.VIDEO_SELFIE
        "CONTRACT" -> DocumentType2.CONTRACT
        "AGREEMENT" -> DocumentType2.AGREEMENT
        "BANK_STATEMENT" -> DocumentType2.BANK_STATEMENT
        "EMPLOYMENT_CERTIFICATE" -> DocumentType2.EMPLOYMENT_CERTIFICATE
        "RESIDENCE_PERMIT" -> DocumentType2.RESIDENCE_PERMIT
        "UTILITY_BILL" -> DocumentType2.UTILITY_BILL
        "BANK_CARD" -> DocumentType2.BANK_CARD
        "INVESTOR_DOC" -> DocumentType2.INVESTOR_DOC
        "INCOME_SOURCE" -> DocumentType2.INCOME_SOURCE
        "PROFILE_IMAGE" -> DocumentType2.PROFILE_IMAGE
        "PAYMENT_METHOD" -> DocumentType2.PAYMENT_METHOD
        "ID_DOC_PHOTO" -> DocumentType2.ID_DOC_PHOTO
        "DRIVERS_TRANSLATION" -> DocumentType2.DRIVERS_TRANSLATION
        "VEHICLE_REGISTRATION_CERTIFICATE" -> DocumentType2.VEHICLE_REGISTRATION_CERTIFICATE
        "OTHER" -> DocumentType2.OTHER
        else -> DocumentType2.OTHER
    }
}

/** Преобразует DTO карту требуемых документов в map проверяемых сущностей [ProofType] -> документы. */
internal fun RequiredDocs.toRequiredDocsMap(): Map<ProofType, List<DocumentType2>> = requiredIdDocs.docSets
    .associateBy({ it.proofSubject.toDocSetType() }, { it.documentTypes.toDocumentTypes() })

/**
 * Case-insensitive: "por" and "Por" both give POR, while any subject outside the three listed,
 * such as "POA", gives UNKNOWN.
 */
internal fun String.toDocSetType() = when (uppercase()) {
    "SELFIE" -> ProofType.SELFIE
    "POI" -> ProofType.POI
    "POR" -> ProofType.POR
    else -> ProofType.UNKNOWN
}
