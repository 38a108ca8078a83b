/*
 * Builds an ExternalTokenMobileMoney by copying all six MobileMoneyAccountDto fields unchanged,
 * serviceProvider included, so nothing is validated here.
 */
package payment.dto

import com.zallavo.domain.pojo.ExternalTokenMobileMoney

fun MobileMoneyAccountDto.toExternalMobileMoneyToken(): ExternalTokenMobileMoney = ExternalTokenMobileMoney(
    id = id,
    accountNumber = accountNumber,
    serviceProvider = serviceProvider,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName
)
