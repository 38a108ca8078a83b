/*
 * Lists twenty document kinds, from identity papers and bank records to selfies, contracts and
 * agreements, ending with a general OTHER constant.
 */
package verification

enum class DocumentType2 {
    ID_CARD,
    PASSPORT,
    DRIVERS,
    BANK_CARD,
    UTILITY_BILL,
    BANK_STATEMENT,
    SELFIE,
    VIDEO_SELFIE,
    PROFILE_IMAGE,
    ID_DOC_PHOTO,
    AGREEMENT,
    CONTRACT,
    RESIDENCE_PERMIT,
    EMPLOYMENT_CERTIFICATE,
    DRIVERS_TRANSLATION,
    INVESTOR_DOC,
    VEHICLE_REGISTRATION_CERTIFICATE,
    INCOME_SOURCE,
    PAYMENT_METHOD,
    OTHER
}
