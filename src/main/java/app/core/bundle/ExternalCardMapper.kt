/*
 * Converts external cards and their expiration dates between domain types and parcelable forms, in
 * both directions, copying each field under the same name. Each card mapper hands the nested
 * expiration date to the matching date mapper below it.
 */
package app.core.bundle

import payment.card.ExternalCard
import payment.card.ExternalCardExpirationDate
import com.zallavo.presentation.core.parcelables.ExternalCardExpirationDateParcelable
import com.zallavo.presentation.core.parcelables.ExternalCardParcelable

/**
 * A null expiration date stays null, and only a date that is present gets converted; the reverse
 * mapper below follows the same rule.
 */
fun ExternalCard.toExternalCardParcelable() = ExternalCardParcelable(
    id = id,
    pan = pan,
    cardHolder = cardHolder,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName,
    paymentSystem = paymentSystem,
    status = status,
    owner = owner,
    expirationDate = expirationDate?.toExpirationDateParcelable(),
    country = country,
)

/**
 * Month and year are passed by position, so their order must match the constructor's parameter
 * order.
 */
fun ExternalCardExpirationDate.toExpirationDateParcelable() = ExternalCardExpirationDateParcelable(month, year)

fun ExternalCardParcelable.toExternalCard() = ExternalCard(
    id = id,
    pan = pan,
    cardHolder = cardHolder,
    firstName = firstName,
    lastName = lastName,
    middleName = middleName,
    paymentSystem = paymentSystem,
    status = status,
    owner = owner,
    expirationDate = expirationDate?.toExpirationDate(),
    country = country,
)

fun ExternalCardExpirationDateParcelable.toExpirationDate() = ExternalCardExpirationDate(month, year)
