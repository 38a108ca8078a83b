package app.account

import app.payments3.AccountType

/**
 * A receiver's (or sender's) bank, wallet or PIX account as a transfer names it: the number and
 * the holder's name, with the bank and contact details that some methods send.
 */
data class Account(
    val number: String,
    val firstName: String?,
    val lastName: String?,
    val middleName: String? = null,
    val bankName: String? = null,
    val routingType: String? = null,
    val routingNumber: String? = null,
    val docType: String? = null,
    val docNumber: String? = null,
    val contactNumber: String? = null,
    val contactEmail: String? = null,
    val cpfNumber: String? = null,
    val accountType: AccountType = AccountType.NONE,
    val serviceProvider: String? = null,
    val bankId: String? = null,
)
