/*
 * Implements ExchangeRepository by mapping WalletDataApi responses into payment models, and by
 * keeping a preference-backed map of the last chosen pair per source currency. Remote calls unwrap
 * RestApiResponse.body and turn currency code strings into currencies with currencyByCode.
 * calculate and getPayment share one response mapper. The pair map is stored in
 * RxSharedPreferences as one Gson JSON string under a single key. findPair reads the whole map,
 * and savePair and clearCache rewrite it whole.
 */
package com.zallavo.data.sources.exchange

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import exchange3.CalculateExchangeRequestDto
import exchange3.CalculateExchangeResponseDto
import exchange3.ExchangePairDto
import exchange3.ExchangeRequestDto
import exchange3.ExchangeResponseDto
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import app.network2.RestApiResponse
import app.network2.WalletDataApi
import app.payments3.Currency2 as Currency
import app.payments3.ExchangeCalculation
import app.payments3.ExchangeLatestPair
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.ExchangeResult
import app.payments3.TradeSide
import app.payments3.currencyByCode
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import json.JsonName

class ExchangeRepositoryImpl(
    private val terminalV1Api: WalletDataApi,
    private val gson: Gson,
    preferences: RxSharedPreferences,
) : ExchangeRepository {

    // Latest chosen pair per source currency name
    private val pairsCache = preferences.getObject(
        "exchange_latest_pairs",
        emptyMap(),
        object : Preference.Converter<Map<String, ExchangeLatestPairSerializable>> {
            // Writes the whole map as one JSON string, replacing what was stored before.
            override fun serialize(value: Map<String, ExchangeLatestPairSerializable>): String {
                return gson.toJson(value)
            }

            override fun deserialize(serialized: String): Map<String, ExchangeLatestPairSerializable> {
                // TypeToken keeps the generic map and value types that erasure would drop, so Gson
                // builds ExchangeLatestPairSerializable values instead of generic maps.
                val type = object : TypeToken<Map<String, ExchangeLatestPairSerializable>>() {}.type
                return gson.fromJson(serialized, type)
            }
        }
    )

    /**
     * Each DTO becomes one ExchangePair, with the to-side currency, minimum and maximum passed
     * first and then the from-side ones; reordering them would swap the legs.
     */
    override fun getPairs(): Single<List<ExchangePair>> {
        return terminalV1Api.getExchangePairs()
            .map(RestApiResponse<List<ExchangePairDto>>::body)
            .map { pairs ->
                pairs.map { pair ->
                    ExchangePair(
                        currencyByCode(pair.to.currency),
                        pair.to.minAmount,
                        pair.to.maxAmount,
                        currencyByCode(pair.from.currency),
                        pair.from.minAmount,
                        pair.from.maxAmount,
                    )
                }
            }
    }

    /**
     * ExchangeRequestDto.run makes that DTO's companion the receiver, so fromCalculation can be
     * called on the calculation to build the request.
     */
    override fun calculate(calculation: ExchangeCalculation): Single<ExchangeResult> {
        return terminalV1Api.createExchangePayment(ExchangeRequestDto.run { calculation.fromCalculation() })
            .map { response -> response.body }
            .toConversionSingle()
    }

    override fun getPayment(paymentId: String): Single<ExchangeResult> {
        return terminalV1Api.getExchangePayment(paymentId)
            .map { response -> response.body }
            .toConversionSingle()
    }

    /**
     * Asks the server to pre-calculate the amount at the quoted rate, then copies both legs, the
     * operation and the request id into an ExchangeCalculation that calculate can later submit.
     */
    override fun convertAmount(amount: String, rate: ExchangeRate): Single<ExchangeCalculation> {
        return terminalV1Api.precalculateExchange(CalculateExchangeRequestDto.create(amount, rate))
            .map(RestApiResponse<CalculateExchangeResponseDto>::body)
            .map { response ->
                ExchangeCalculation(
                    response.to.providerId,
                    currencyByCode(response.to.currency),
                    response.to.amount,
                    response.from.providerId,
                    currencyByCode(response.from.currency),
                    response.from.amount,
                    response.exchange.operation,
                    response.exchange.requestId,
                )
            }
    }

    /**
     * Looks up by the currency's name, the same key savePair writes. For a currency with nothing
     * saved, the callable returns null, which Maybe.fromCallable turns into an empty completion.
     */
    override fun findPair(fromCurrency: Currency): Maybe<ExchangeLatestPair> {
        return Maybe.fromCallable {
            pairsCache.get()[fromCurrency.name]?.toPair()
        }
    }

    /**
     * Keeps only the first quote, and an empty list makes first() fail the Single with
     * NoSuchElementException. The operation in the result is the caller's argument, not read from
     * the response.
     */
    override fun quote(pair: ExchangePair, operation: TradeSide): Single<ExchangeRate> {
        return terminalV1Api.getExchangeRates(
            operation = operation,
            toCurrency = pair.toCurrency.name,
            fromCurrency = pair.fromCurrency.name,
        ).map { response -> response.body.first() }
            .map { quote ->
                ExchangeRate(
                    quote.requestId,
                    operation,
                    currencyByCode(quote.toCurrency),
                    currencyByCode(quote.fromCurrency),
                    quote.value,
                )
            }
    }

    override fun clearCache(): Completable = Completable.fromAction {
        pairsCache.set(emptyMap())
    }

    /**
     * Map plus replaces any entry with the same key, so saving A->B and then A->C leaves only
     * A->C.
     */
    override fun savePair(pair: ExchangeLatestPair): Completable = Completable.fromAction {
        pairsCache.set(pairsCache.get() + (pair.fromCurrency.name to pair.toCachedPair()))
    }

    /**
     * Shared by calculate and getPayment, since both endpoints return ExchangeResponseDto. The
     * operation comes from the response's exchange node.
     */
    private fun Single<ExchangeResponseDto>.toConversionSingle(): Single<ExchangeResult> {
        // Copies the payment id, state code and isFinal flag unchanged, and resolves both legs'
        // currencies by code.
        return map { response ->
            ExchangeResult(
                response.paymentId,
                response.state.code,
                response.state.isFinal,
                currencyByCode(response.to.currency),
                response.to.amount,
                currencyByCode(response.from.currency),
                response.from.amount,
                response.exchange.operation,
            )
        }
    }

    private fun ExchangeLatestPair.toCachedPair(): ExchangeLatestPairSerializable {
        return ExchangeLatestPairSerializable(
            toCurrencyName = toCurrency.name,
            fromCurrencyName = fromCurrency.name,
        )
    }

    companion object

    /**
     * Stores only currency names; toPair resolves them back through currencyByCode, so the round
     * trip depends on it accepting the names toCachedPair wrote.
     */
    private data class ExchangeLatestPairSerializable(
        @JsonName("to") private val toCurrencyName: String,
        @JsonName("from") private val fromCurrencyName: String,
    ) {
        fun toPair(): ExchangeLatestPair {
            return ExchangeLatestPair(
                toCurrency = currencyByCode(toCurrencyName),
                fromCurrency = currencyByCode(fromCurrencyName),
            )
        }
    }

}
