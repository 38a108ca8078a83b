/*
 * Two continue events, each a data class. One carries the card data as a single encoded string.
 * The other carries a token plus a separately encoded CVV. Both also hold the first and last name,
 * the save-card visibility, the origin country, the masked PAN and the PAN BIN.
 */
package app.payment.input

import app.mvi.Event
import app.transfer3.CountryInfo
import payment.card.ExternalCardVisibility

sealed class ContinueAction : Event {

    /**
     * Used when the card data travels as one encoded string rather than a token.
     */
    data class ContinueWithFullData(
        private val firstName: String,
        private val lastName: String,
        private val encodedCardDetails: String,
        private val saveCard: ExternalCardVisibility,
        private val countryFrom: CountryInfo,
        private val maskedPan: String,
        private val panBin: String,
    ) : ContinueAction() {
        /**
         * The properties are private, so these getters are the only read access. As a data class
         * it still compares and copies on every field.
         */
        fun getCountryFrom(): CountryInfo {
            return this.countryFrom
        }

        fun getEncodedCardDetails(): String {
            return this.encodedCardDetails
        }

        fun getFirstName(): String {
            return this.firstName
        }

        fun getLastName(): String {
            return this.lastName
        }

        fun getMaskedPan(): String {
            return this.maskedPan
        }

        fun getPanBin(): String {
            return this.panBin
        }

        fun getSaveCard(): ExternalCardVisibility {
            return this.saveCard
        }
    }

    /**
     * Carries a token and an encoded CVV in place of the full encoded card details.
     */
    data class ContinueWithToken(
        private val firstName: String,
        private val lastName: String,
        private val token: String,
        private val encodedCvv: String,
        private val saveCard: ExternalCardVisibility,
        private val countryFrom: CountryInfo,
        private val maskedPan: String,
        private val panBin: String,
    ) : ContinueAction() {
        fun getCountryFrom(): CountryInfo {
            return this.countryFrom
        }

        fun getEncodedCvv(): String {
            return this.encodedCvv
        }

        fun getFirstName(): String {
            return this.firstName
        }

        fun getLastName(): String {
            return this.lastName
        }

        fun getMaskedPan(): String {
            return this.maskedPan
        }

        fun getPanBin(): String {
            return this.panBin
        }

        fun getSaveCard(): ExternalCardVisibility {
            return this.saveCard
        }

        fun getToken(): String {
            return this.token
        }
    }
}
