/*
 * Sends an amount_precalc XML request for a top-up and turns the XML reply into a TopUpResponse.
 * fetchPrecalc copies the provider id, balance account id and amount from the DTO into the
 * request. mapResponse then works out the fee value and its currency, depending on how the client
 * fee text parses.
 */
package transfer3

import io.reactivex.Single
import java.math.BigDecimal
import app.payments3.Currency2
import app.payments3.Fee
import app.payments3.currencyByNumericCode
import topup.TopUpRequestDto
import topup.TopUpResponse
import app.xmlapi.AuthRequest
import app.xmlapi.XmlApi

internal class AmountPrecalcRepositoryImpl(
    private val mobApi: XmlApi
) : AmountPrecalcRepository {

    override fun fetchPrecalc(auth: AuthRequest.Auth, request: TopUpRequestDto): Single<TopUpResponse> {
        val providerId = request.providerId
        val balanceId = request.balance.accountId
        val amountString = request.amount

        return mobApi.amountPrecalc(AmountPrecalcRequest(auth, providerId, balanceId, amountString))
            .map(::mapResponse)
    }

    /**
     * Runs inside map, so any exception thrown here reaches subscribers as an error of the Single.
     */
    private fun mapResponse(response: AmountPrecalcResponse): TopUpResponse {
        val amountStr = response.amount?.value
        val amountWithFee = response.amountWithFee
        val amountWithFeeStr = amountWithFee?.value
        val amountWithFeeCurrencyId = amountWithFee?.curId
        val amountWithFeeCurrency = amountWithFeeCurrencyId.orEmpty().currencyByNumericCode()
        var feeStr: String?
        val feeCurrency: Currency2
        val fee = Fee.Parser.parse(response.clientFee?.value)
        // A Percent fee is turned into an absolute amount, for example amount 100 and
        // amount_with_fee 102.50 give a fee of 2.50. Both values must be present numeric strings,
        // otherwise !! or BigDecimal throws.
        when (fee) {
            is Fee.Percent -> {
                // The fee is the difference between the charged and the entered amount
                feeStr = BigDecimal(amountWithFeeStr!!).subtract(BigDecimal(amountStr!!)).toString()
                feeCurrency = amountWithFeeCurrency
            }
            is Fee.Money -> {
                feeStr = fee.value
                // A money fee carries its own currency code, which can differ from the top-up
                // currency.
                feeCurrency = fee.currencyId.currencyByNumericCode()
            }
            // Without a parsed fee, the fee stays null but its currency still follows
            // amount_with_fee.
            null -> {
                feeStr = null
                feeCurrency = amountWithFeeCurrency
            }
        }
        // topUpCurrency is always taken from amount_with_fee's cur_id, never from the amount
        // element.
        return TopUpResponse(
            fee = feeStr,
            amount = amountStr,
            amountWithFee = amountWithFeeStr,
            topUpCurrency = amountWithFeeCurrency,
            feeCurrency = feeCurrency
        )
    }
}
