package app.bff.model

import al.c_2
import com.zallavo.data.sources.rest.calculation.TransferPaymentRestrictionsDto
import app.transfer.dto.RestTalnoVioResponseDto
import currency3.CurrencyDto

/**
 * identificationStatus and the three lists are required. from, to and restrictions may be absent,
 * and each list may be empty.
 */
data class TransferDataDto(
    @c_2("identificationStatus") val identificationStatus: String,
    @c_2("from") val from: Leg?,
    @c_2("to") val to: Leg?,
    @c_2("restrictions") val restrictions: TransferPaymentRestrictionsDto?,
    @c_2("availableFrom") val availableFrom: List<TransferCountryDto>,
    @c_2("availableTo") val availableTo: List<TransferCountryDto>,
    @c_2("talnoVio") val talnoVio: List<RestTalnoVioResponseDto>,
) {
    /**
     * A leg pairs exactly one currency with one country. toLeg turns it into a Pair in that order.
     */
    data class Leg(
        @c_2("currency") val currency: CurrencyDto,
        @c_2("country") val country: TransferCountryDto,
    )
}
