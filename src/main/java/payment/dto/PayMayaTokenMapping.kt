/*
 * Copies each PayMayaAccountDto field one to one into an ExternalTokenPayMaya, without checks or
 * conversion.
 */
package payment.dto

import com.zallavo.domain.pojo.ExternalTokenPayMaya

fun PayMayaAccountDto.toExternalPayMayaToken(): ExternalTokenPayMaya = ExternalTokenPayMaya(
    id = id,
    accountNumber = accountNumber,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName
)
