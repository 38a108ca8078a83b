/*
 * Copies each GcashAccountDto field one to one into an ExternalTokenGcash, without checks or
 * conversion.
 */
package payment.dto

import com.zallavo.domain.pojo.ExternalTokenGcash

fun GcashAccountDto.toExternalGcashToken(): ExternalTokenGcash = ExternalTokenGcash(
    id = id,
    accountNumber = accountNumber,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName
)
