/*
 * Copies a PixAccountDto into an ExternalTokenPix; docType is not passed on, and every other field
 * is copied unchanged.
 */
package payment.dto

import com.zallavo.domain.pojo.ExternalTokenPix

fun PixAccountDto.toExternalPixToken(): ExternalTokenPix = ExternalTokenPix(
    id = id,
    accountNumber = accountNumber,
    cpfNumber = cpfNumber,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName
)
