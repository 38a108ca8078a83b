/*
 * Converts a card account DTO into the ExternalCard model, copying ids and names unchanged and
 * parsing string fields into typed values.
 */
package payment.dto

import payment.card.CardOwner
import payment.card.CardStatus
import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import payment.card.parseUpperPaymentSystem

/**
 * status and owner go through enum valueOf, so a string not matching a constant name exactly, case
 * included, throws IllegalArgumentException; a null expirationDate stays null.
 */
fun CardAccountDto.toExternalCardAccount(): ExternalCard = ExternalCard(
    id = id,
    pan = pan,
    cardHolder = cardHolder,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName,
    paymentSystem = paymentSystem.parseUpperPaymentSystem(),
    status = CardStatus.valueOf(status),
    owner = CardOwner.valueOf(owner),
    expirationDate = expirationDate?.toExpirationDate()
)

/**
 * Copies month and year unchanged, with no range check.
 */
private fun ExpirationDateDto.toExpirationDate(): ExternalCardExpirationDate =
    ExternalCardExpirationDate(
        month = month,
        year = year
    )
