package app.screen3

import app.mvi.Event
import app.payment5.TransferResult
import app.transfer3.CountryInfo
import payment.card.ExternalCardExpirationDate

/**
 * Results of the card input screen: the entered card's details (encoded), or a saved card picked
 * from the list. The fragment hands either one back to its caller as a fragment result.
 */
sealed class CardScreenNavigation : Event {

    data class CardDetailsResult(
        val preCalc: TransferResult.Success,
        val firstName: String,
        val lastName: String,
        val expirationDate: ExternalCardExpirationDate?,
        val encodedCard: String,
        val middleName: String,
        val countryFrom: CountryInfo,
        val country: CountryInfo,
        val pan: String,
        val date: String,
        val fields: List<String>,
    ) : CardScreenNavigation()

    data class SelectedCardResult(
        val preCalc: TransferResult.Success,
        val firstName: String,
        val lastName: String,
        val expirationDate: ExternalCardExpirationDate?,
        val id: String,
        val middleName: String,
        val countryFrom: CountryInfo,
        val country: CountryInfo,
        val pan: String,
        val bin: String,
        val fields: List<String>,
    ) : CardScreenNavigation()
}
