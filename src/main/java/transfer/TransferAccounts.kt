/*
 * Sender and recipient token holders, each defaulting to a newly constructed instance.
 */
package transfer

import app.payments3.RecipientTokens
import app.payments3.SenderTokens

data class TransferAccounts(
    val senderAccounts: SenderTokens = SenderTokens(),
    val recipientAccounts: RecipientTokens = RecipientTokens()
)
