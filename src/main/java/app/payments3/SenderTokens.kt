/*
 * Groups external cards and IBAN tokens; isEmpty is computed once, at construction, from both
 * lists.
 */
package app.payments3

import com.zallavo.domain.pojo.ExternalTokenIban
import payment.card.ExternalCard

data class SenderTokens(
    val cards: List<ExternalCard> = emptyList(),
    val ibans: List<ExternalTokenIban> = emptyList(),
) {
    val isEmpty = cards.isEmpty() && ibans.isEmpty()
}
