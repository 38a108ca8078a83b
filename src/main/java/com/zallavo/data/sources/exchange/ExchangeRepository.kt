/*
 * Declares the exchange data operations: listing pairs, quoting a rate, pre-calculating, creating
 * or fetching an exchange payment, and keeping a saved latest pair per source currency. Results
 * come back as RxJava Single, Maybe or Completable values.
 */
package com.zallavo.data.sources.exchange

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import app.payments3.Currency2 as Currency
import app.payments3.ExchangeCalculation
import app.payments3.ExchangeLatestPair
import app.payments3.ExchangePair
import app.payments3.ExchangeRate
import app.payments3.ExchangeResult
import app.payments3.TradeSide

/**
 * Repository for exchange pairs and quotes.
 */
interface ExchangeRepository {
    fun getPairs(): Single<List<ExchangePair>>

    fun calculate(calculation: ExchangeCalculation): Single<ExchangeResult>

    fun getPayment(paymentId: String): Single<ExchangeResult>

    fun convertAmount(amount: String, rate: ExchangeRate): Single<ExchangeCalculation>

    /**
     * Empty Maybe when no pair has been saved for that currency.
     */
    fun findPair(fromCurrency: Currency): Maybe<ExchangeLatestPair>

    fun quote(pair: ExchangePair, operation: TradeSide): Single<ExchangeRate>

    fun clearCache(): Completable

    fun savePair(pair: ExchangeLatestPair): Completable
}
