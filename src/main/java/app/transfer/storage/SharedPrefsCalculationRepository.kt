/*
 * Persists the latest transfer calculation as JSON under one SharedPreferences key. Loading pairs
 * the stored string with the current currency list to rebuild the calculation, then replaces each
 * country's flag with one from FlagProvider.
 */
package app.transfer.storage

import android.content.SharedPreferences
import app.payments3.TransferCalculator
import app.terminals.BaseTerminalsUseCase
import app.worlddata.FlagProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import currency3.CurrencyDto
import io.reactivex.Completable
import io.reactivex.Single

class SharedPrefsCalculationRepository(

    private val preferences: SharedPreferences,
    private val gson: Gson,
    private val flagsSource: FlagProvider,
    private val currenciesSource: BaseTerminalsUseCase

) : CalculationRepository {

    /**
     * Captures ConversionSelection as a reflective type for gson.fromJson in parseCalculation.
     */
    private class CalculationTypeToken : TypeToken<ConversionSelection>()

    override fun save(
        data: TransferCalculator
    ): Completable {
        /**
         * The write runs only when the Completable is subscribed; calling save alone stores
         * nothing.
         */
        return Completable.fromCallable {
            preferences.edit().run {
                putString(
                    LATEST_TRANSFER_CALCULATION_KEY,
                    gson.toJson(data.toSerializable())
                )
                commit()
                apply()
            }
        }
    }

    override fun get(): Single<TransferCalculator> {
        // The currency list is needed to resolve stored currency codes; an error from either
        // source fails the whole Single.
        return Single.zip(
            currenciesSource.get(Unit),
            Single.fromCallable {
                preferences.getString(
                    LATEST_TRANSFER_CALCULATION_KEY,
                    EMPTY_STRING
                )
            },
            ::parseCalculation
        ).flatMap(::recalculateWithRates)
    }

    /**
     * Флаги стран не сохраняются, поэтому подставляем актуальные из [FlagProvider]
     */
    private fun recalculateWithRates(
        calculation: TransferCalculator
    ): Single<TransferCalculator> {

        val from = calculation.from
        val to = calculation.to

        if (from == null || to == null) {
            // If either side did not restore, the whole calculation is dropped, so a saved amount
            // without both pairs is lost and no flag lookup happens.
            return Single.just(TransferCalculator())
        }

        // Flags are fetched by each country's isoA2 code and combined with zip, so the copy is
        // made only after both lookups emit.
        val fromFlagSource = flagsSource.get(
            from.second.isoA2
        )
        val toFlagSource = flagsSource.get(
            to.second.isoA2
        )

        return Single.zip(
            fromFlagSource,
            toFlagSource
        ) { fromFlag, toFlag ->
            calculation.copy(
                from.copy(
                    second = from.second.copy(
                        flag = fromFlag
                    )
                ),
                to.copy(
                    second = to.second.copy(
                        flag = toFlag
                    )
                )
            )
        }
    }

    private fun parseCalculation(
        currencies: List<CurrencyDto>,
        string: String
    ): TransferCalculator {
        // A blank stored value yields a default TransferCalculator without calling Gson.
        return string.takeIf { it.isNotBlank() }?.let {
            gson.fromJson<ConversionSelection>(
                it,
                CalculationTypeToken().type
            ).toCalculation(
                currencies
            )
        } ?: TransferCalculator()
    }

    companion object {

        private const val LATEST_TRANSFER_CALCULATION_KEY = "latest_transfer_calculation"
        private const val EMPTY_STRING = ""
    }
}
