/*
 * Declares a read-only contract for an identity document's type, numbering, issue and expiry
 * details, image location and status flags.
 */
package app.receiver.state

import app.payments3.AccountType

interface IdentityDocument : Currency2 {

    val type: AccountType

    val documentName: String
    val number: String
    val series: String

    val issuePlace: String
    /**
     * Nullable, unlike issuePlace, so callers must handle a missing country.
     */
    val issueCountry: String?

    val issueDate: String
    val issuer: String

    val expiryDate: String
    val frontImageUrl: String

    val isExpired: Boolean
    val isValid: Boolean
    val isRequired: Boolean
    val note: String?

    val supportedTypes: Set<AccountType>
}
