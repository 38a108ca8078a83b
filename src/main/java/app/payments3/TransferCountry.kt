/*
 * Describes a country for transfers: numeric and ISO codes, sender and recipient availability,
 * separate OCT and AFT currency lists, payment systems and EEA/EU flags.
 */
package app.payments3

import payment.card.PaymentSystem

/**
 * Every field has a default, so TransferCountry() gives zero codes, blank strings, false flags and
 * empty lists.
 */
data class TransferCountry(
    val code: Int = 0,
    val name: String = "",
    /**
     * ISO 3166-1 alfa-2 format country code
     */
    val isoA2: String = "",
    /**
     * ISO 3166-1 alfa-3 format country code
     */
    val isoA3: String = "",
    val languageId: String = "",
    val isAvailableForSender: Boolean = false,
    val isAvailableForRecipient: Boolean = false,
    val slug: String = "",
    val currenciesOct: List<Currency2> = emptyList(),
    val currenciesAft: List<Currency2> = emptyList(),
    val paymentSystems: List<PaymentSystem> = emptyList(),
    val isEea: Boolean = false,
    val isEu: Boolean = false,
    val flag: Int = 0
)
