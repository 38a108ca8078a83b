/*
 * Pairs the sender and recipient account groups of one transfer response.
 */
package payment.dto

import json.JsonName

data class TransferAccountsDto(
    @JsonName("senderAccounts")
    val senderAccounts: SenderAccountsDto,
    @JsonName("recipientAccounts")
    val recipientAccounts: RecipientAccountsDto
)
