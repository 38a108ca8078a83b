/*
 * Gson model of the transfer setup payload: an identification status, optional source and
 * destination legs that each pair a currency with a country, optional restrictions, the countries
 * offered on each side and the talnoVio entries.
 */
package app.bff.model

import com.google.gson.annotations.SerializedName
import com.zallavo.data.sources.rest.calculation.TransferPaymentRestrictionsDto
import app.transfer.dto.RestTalnoVioResponseDto
import currency3.CurrencyDto

data class TransferDataDto(
    @SerializedName("identificationStatus") val identificationStatus: String,
    @SerializedName("from") val from: Leg?,
    @SerializedName("to") val to: Leg?,
    @SerializedName("restrictions") val restrictions: TransferPaymentRestrictionsDto?,
    @SerializedName("availableFrom") val availableFrom: List<TransferCountryDto>,
    @SerializedName("availableTo") val availableTo: List<TransferCountryDto>,
    @SerializedName("talnoVio") val talnoVio: List<RestTalnoVioResponseDto>,
) {
    /**
     * One side of a transfer; toLeg turns it into a currency and country pair.
     */
    data class Leg(
        @SerializedName("currency") val currency: CurrencyDto,
        @SerializedName("country") val country: TransferCountryDto,
    )
}
