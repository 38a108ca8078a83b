package app.payment.card

import payment.card.ExternalCard

/**
 * The holder's names of a saved external card: its own first/last name when the card has them,
 * else taken from the holder name printed on the card (first word / the rest).
 */
fun ExternalCard.resolveFirstName(): String =
    firstName?.takeIf { it.isNotBlank() } ?: cardHolder.trim().substringBefore(' ')

fun ExternalCard.resolveLastName(): String =
    lastName?.takeIf { it.isNotBlank() } ?: cardHolder.trim().substringAfter(' ', "").trim()

@JvmName("resolveFirstNameOf")
fun resolveFirstName(card: ExternalCard): String = card.resolveFirstName()

@JvmName("resolveLastNameOf")
fun resolveLastName(card: ExternalCard): String = card.resolveLastName()
