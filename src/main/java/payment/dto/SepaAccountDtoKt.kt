/*
 * Converts a SEPA account DTO into an ExternalTokenIban, handing its fields over positionally.
 */
package payment.dto

import app.payments3.PartyRole
import com.zallavo.domain.pojo.ExternalTokenIban

/**
 * The owner string must match a PartyRole name exactly for valueOf to resolve it.
 */
fun toExternalTokenIban(sepaAccount: SepaAccountDto): ExternalTokenIban {
    return ExternalTokenIban(
        sepaAccount.id,
        sepaAccount.type,
        sepaAccount.number,
        sepaAccount.firstName,
        sepaAccount.lastName,
        sepaAccount.middleName,
        PartyRole.valueOf(sepaAccount.owner),
        sepaAccount.bankId
    )
}
