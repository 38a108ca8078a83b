/*
 * Holds a card record as read from JSON under the listed names and maps it into the domain Card,
 * translating the status text, resolving the currency code and supplying an empty limit when none
 * came back; the other fields pass through unchanged.
 */
package card

import json.JsonName
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardLimit
import app.payments3.CardType
import app.payments3.currencyByCode
import java.util.Date

data class CardDto(
    @JsonName("id") private var id: String,
    @JsonName("status") private var status: String,
    @JsonName("cardHolder") private var cardHolder: String,
    @JsonName("currency") private var currency: String,
    @JsonName("amount") private var amount: String?,
    @JsonName("cardAccountId") private var cardAccountId: String?,
    @JsonName("expirationDate") private var expirationDate: String?,
    @JsonName("pan") private var pan: String?,
    @JsonName("paymentSystem") private var paymentSystem: String,
    @JsonName("issuer") private var issuer: CardIssuer,
    @JsonName("issueDate") private var issueDate: Date?,
    @JsonName("limit") private var limit: CardLimitDto?,
    @JsonName("type") private var type: CardType
) {

    /**
     * A null limit becomes CardLimit.empty rather than null, so the mapped Card receives a limit
     * object even then; amount is handed over as balance without any parsing.
     */
    fun toDomain(): Card = Card(
        id = id,
        status = status.toCardStatus(),
        holder = cardHolder,
        currency = currencyByCode(currency),
        balance = amount,
        accountId = cardAccountId,
        expirationDate = expirationDate,
        pan = pan,
        paymentSystem = paymentSystem,
        issueDate = issueDate,
        limit = limit?.toDomain() ?: CardLimit.empty,
        issuer = issuer,
        productType = type,
    )
}
