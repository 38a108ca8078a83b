/*
 * Calculates transfer fees after first checking each request against its per-currency minimum and
 * maximum restrictions locally. Only requests that pass reach the backend. A single request goes
 * through terminalV2Api.calculateTransfer with error mapping. A batch goes through one
 * bffApi.getCalculation call in the app language. Limit failures become ErrorWithTotal results
 * carrying the amount that was checked, and batch results are merged back into input order by
 * index.
 */
package app.transfer4

import com.google.gson.Gson
import com.zallavo.wallet.R

import com.zallavo.data.sources.rest.calculation.toRequest

import app.bff.model.toCalculationRequest

import app.currency.toDomain
import app.currency.RestPrecalcResponseDto
import app.currency.toFeeModel

import app.error.ErrorMessage

import language.AppLanguageProvider
import strings.StringProvider

import app.network2.FinanceApi
import app.network2.PaymentsApi
import app.network2.RestApiResponse

import app.payment5.PrecalcRequest
import app.payment5.TransferResult

import app.payments3.MinAmountParser
import app.payments3.StringAmount

import app.api.result.ApiResult

import app.transfer.dto.RestTelveNiaRequestDto
import app.network2.RestErrorMapper

import io.reactivex.Single

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import transfer2.CalculationRequest

internal class TransferFeeCalculatorImpl(
    private val terminalV2Api: PaymentsApi,
    private val bffApi: FinanceApi,
    private val stringProvider: StringProvider,
    private val gson: Gson,
    private val appLanguageProvider: AppLanguageProvider
) : TransferFeeCalculator {

    override fun calculateFee(
        request: CalculationRequest,
        doNotInterceptMe: Boolean
    ): Single<TransferResult> {
        // A local limit failure returns at once with no network call. The reported total is the
        // to-side amount when toAmount is filled, else the from-side amount, matching what
        // findLimitViolation checked.
        findLimitViolation(request)?.let { error ->
            val precalc = if (request.toAmount.isNotBlank()) request.toAmount else request.fromAmount
            val precalcCurrency = if (request.toAmount.isNotBlank()) request.toCurrency else request.fromCurrency
            return Single.just(
                TransferResult.ErrorWithTotal(
                    error,
                    StringAmount(precalc, precalcCurrency),
                    request.direction
                )
            )
        }
        // Errors from the remote call propagate as Single errors; unwrapFeeResponse and
        // mapToFeeResult run only on success.
        return fetchBffFees(request, doNotInterceptMe)
            .map(::unwrapFeeResponse)
            .map { precalc -> mapToFeeResult(request, precalc) }
    }

    override fun calculateFees(
        request: List<CalculationRequest>,
        doNotInterceptMe: Boolean
    ): Single<List<TransferResult>> {
        // Each request is tagged with its input index and either its ErrorWithTotal or the request
        // itself, so the two groups can be split and later rejoined in input order.
        val validationResults = request.mapIndexed { index, req ->
            val localError = findLimitViolation(req)
            if (localError != null) {
                val amount = if (req.toAmount.isNotBlank()) req.toAmount else req.fromAmount
                val currency = if (req.toAmount.isNotBlank()) req.toCurrency else req.fromCurrency
                index to TransferResult.ErrorWithTotal(
                    localError,
                    StringAmount(amount, currency),
                    req.direction
                ) as Any
            } else {
                index to req as Any
            }
        }

        val validatedResults = validationResults
            .filter { it.second is TransferResult.ErrorWithTotal }
            .map { it.first to (it.second as TransferResult) }

        // These are the requests with no limit violation, and their order here is the order of the
        // batch sent to the backend.
        val requestsToCalculate = validationResults
            .filter { it.second is CalculationRequest }
            .map { it.first to (it.second as CalculationRequest) }

        // If every request failed locally, no backend call is made and the errors come back in
        // input order; an empty input gives an empty list.
        return if (requestsToCalculate.isNotEmpty()) {
            // The language is resolved first, then one batch call is made. Backend results are
            // re-tagged with their original indices, joined with the local errors and sorted by
            // index. Example: inputs [ok, tooSmall, ok] give an error at index 1 and backend
            // results for 0 and 2, merged back to [r0, e1, r2].
            appLanguageProvider.getLanguageSingle().flatMap { shortLanguage ->
                bffApi.getCalculation(
                    request = requestsToCalculate.map { it.second }.map { it.toCalculationRequest() },
                    dummy = doNotInterceptMe,
                    locale = shortLanguage
                ).map { response ->
                    response.body.mapIndexed { index, calc ->
                        val request = requestsToCalculate[index].second
                        // Response entries are paired with requests by position, and each one
                        // takes its direction, restrictions and currencies from the request at
                        // that position.
                        calc.toRequest(request.direction, request.restrictions, request.fromCurrency, request.toCurrency)
                    }
                }
            }.map { feeResults ->
                (validatedResults + requestsToCalculate.mapIndexed { index, pair ->
                    pair.first to feeResults[index]
                }).sortedWith(FeeIndexComparator<Any>()).map { it.second }
            }
        } else {
            Single.just(validatedResults.map { it.second })
        }
    }

    /**
     * Builds the request DTO from the CalculationRequest, passes the call through
     * RestErrorMapper.mapErrors with gson, then takes the value out of the ApiResult.
     */
    private fun fetchBffFees(
        request: CalculationRequest,
        doNotInterceptMe: Boolean
    ): Single<RestApiResponse<RestPrecalcResponseDto>> {
        return RestErrorMapper.mapErrors(
            terminalV2Api.calculateTransfer(
                request = RestTelveNiaRequestDto.Builder(request).build(),
                dummy = doNotInterceptMe
            ),
            gson
        ).map(::unwrapBffResponse)
    }

    private fun unwrapBffResponse(
        response: ApiResult<RestApiResponse<RestPrecalcResponseDto>>
    ): RestApiResponse<RestPrecalcResponseDto> {
        return response.value
    }

    private fun findLimitViolation(request: CalculationRequest): ErrorMessage? {
        // The limit that applies follows the filled side: a blank toAmount means the from currency
        // is checked, otherwise the to currency. If no restriction lists that currency, neither
        // bound applies.
        val precalcCurrency = if (request.toAmount.isBlank()) request.fromCurrency else request.toCurrency
        val limit = request.restrictions.find { it.currency == precalcCurrency }
        val minAmount = limit?.let { MinAmountParser.parseMinAmount(it.minAmount) }
        // BigDecimal throws NumberFormatException for a non-numeric string, so the chosen amount
        // must be numeric.
        val amountToCompare = BigDecimal(
            if (request.toAmount.isNotBlank()) request.toAmount else request.fromAmount
        )

        return when {
            // The minimum is checked before the maximum, so an amount failing both reports only
            // the minimum. Example: minAmount 10 and amount 5 give payment_less_than_limit with
            // the formatted 10 and the currency name.
            minAmount != null && amountToCompare < minAmount -> {
                val format = createCurrencyFormat()
                ErrorMessage.create(
                    stringProvider.getString(
                        R.string.payment_less_than_limit,
                        format.format(minAmount).trim(),
                        precalcCurrency.name
                    )
                )
            }
            // An empty maxAmount means there is no upper bound; otherwise it must parse as a
            // number. Example: max 1000 and amount 1500 give payment_greater_than_limit.
            limit != null && limit.maxAmount.isNotEmpty() && amountToCompare > BigDecimal(limit.maxAmount) -> {
                val format = createCurrencyFormat()
                ErrorMessage.create(
                    stringProvider.getString(
                        R.string.payment_greater_than_limit,
                        format.format(
                            BigDecimal(limit.maxAmount)
                        ).trim(),
                        precalcCurrency.name
                    )
                )
            }
            else -> null
        }
    }

    private fun unwrapFeeResponse(response: RestApiResponse<RestPrecalcResponseDto>): RestPrecalcResponseDto {
        return response.body
    }

    /**
     * Direction follows the same rule as the limit check: a filled toAmount means TO, otherwise
     * FROM. Amounts come from the response, and currencies come from the request.
     */
    private fun mapToFeeResult(request: CalculationRequest, precalc: RestPrecalcResponseDto): TransferResult {
        return TransferResult.Success(
            id = precalc.precalcId,
            methodId = precalc.methodId,
            methodType = precalc.methodType,
            restrictions = request.restrictions,
            direction = if (request.toAmount.isNotBlank()) PrecalcRequest.Direction.TO else PrecalcRequest.Direction.FROM,
            fee = precalc.feeSum.toFeeModel(),
            currencyRate = precalc.currencyRate?.toDomain(),
            from = StringAmount(precalc.fromSum.amount, request.fromCurrency),
            to = StringAmount(precalc.toSum.amount, request.toCurrency)
        )
    }

    // Currency format for the app language, without the currency symbol
    private fun createCurrencyFormat(): NumberFormat {
        // The cast requires getCurrencyInstance to return a DecimalFormat for this locale.
        val format = NumberFormat.getCurrencyInstance(
            Locale(appLanguageProvider.getLanguage())
        ) as DecimalFormat
        // At most two fraction digits with none forced, so 10 prints as 10 and 10.5 as 10.5. trim
        // then removes spacing left by the blank symbol.
        format.maximumFractionDigits = 2
        format.minimumFractionDigits = 0
        val symbols = format.decimalFormatSymbols
        // getDecimalFormatSymbols returns a copy, so the copy has to be set back on the format for
        // the blank symbol to take effect.
        symbols.currencySymbol = ""
        format.decimalFormatSymbols = symbols
        return format
    }

    /**
     * Orders index-tagged pairs by index only, ignoring the payload; this restores input order
     * when batch results are merged.
     */
    class FeeIndexComparator<T> : Comparator<Pair<Int, T>> {
        override fun compare(a: Pair<Int, T>, b: Pair<Int, T>): Int =
            compareValues(a.first, b.first)
    }

    companion object
}
