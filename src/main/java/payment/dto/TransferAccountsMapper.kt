/*
 * Turns a TransferAccountsDto into the app's TransferAccounts by converting every sender and
 * recipient account list into external tokens. toTransferTokens hands each side to a private
 * helper, and each helper maps list by list. Output lists therefore keep input order and size, and
 * an empty input list yields an empty token list.
 */
package payment.dto

import app.payments3.RecipientTokens
import app.payments3.SenderTokens
import transfer.TransferAccounts

fun toTransferTokens(transferAccounts: TransferAccountsDto): TransferAccounts {
    return TransferAccounts(
        senderAccounts = toSenderTokens(transferAccounts.senderAccounts),
        recipientAccounts = toRecipientTokens(transferAccounts.recipientAccounts)
    )
}

/** Map accounts response into app object */
private fun toRecipientTokens(recipientAccounts: RecipientAccountsDto): RecipientTokens {
    val cardTokens = recipientAccounts.cards.map { card -> card.toExternalCardAccount() }
    val sepaTokens = recipientAccounts.sepa.map { sepa -> toExternalTokenIban(sepa) }
    val wbankTokens = recipientAccounts.wbanks.map { wbank -> toExternalTokenWbank(wbank) }
    val pixTokens = recipientAccounts.pix.map { pix -> pix.toExternalPixToken() }
    val gcashTokens = recipientAccounts.gcash.map { gcash -> gcash.toExternalGcashToken() }
    val mobileTokens = recipientAccounts.mobile.map { mobile -> mobile.toExternalMobileMoneyToken() }
    val mayaTokens = recipientAccounts.payMaya.map { maya -> maya.toExternalPayMayaToken() }
    // Arguments are positional, so this order must match the RecipientTokens constructor: cards,
    // SEPA, Wbank, PIX, GCash, mobile, Maya.
    return RecipientTokens(cardTokens, sepaTokens, wbankTokens, pixTokens, gcashTokens, mobileTokens, mayaTokens)
}

/** Map accounts response into app object */
private fun toSenderTokens(senderAccounts: SenderAccountsDto): SenderTokens {
    // Senders carry only cards and SEPA, mirroring SenderAccountsDto.
    return SenderTokens(
        senderAccounts.cards.map { card -> card.toExternalCardAccount() },
        senderAccounts.sepa.map { sepa -> toExternalTokenIban(sepa) }
    )
}
