/*
 * Converts a Wbank account DTO into an ExternalTokenWbank, handing its fields over positionally.
 */
package payment.dto

import app.payments3.accountTypeFromName
import com.zallavo.domain.pojo.ExternalTokenWbank

/**
 * Nullable fields pass through unchanged; only type is transformed, turned from its string name
 * into an account type by accountTypeFromName.
 */
fun toExternalTokenWbank(wbankAccount: WbankAccountDto): ExternalTokenWbank {
    return ExternalTokenWbank(
        wbankAccount.id,
        wbankAccount.accountNumber,
        wbankAccount.routingType,
        wbankAccount.routingNumber,
        wbankAccount.bankName,
        wbankAccount.firstName,
        wbankAccount.lastName,
        wbankAccount.middleName,
        wbankAccount.docType,
        wbankAccount.docNumber,
        wbankAccount.contactNumber,
        wbankAccount.contactEmail,
        wbankAccount.type.accountTypeFromName()
    )
}
