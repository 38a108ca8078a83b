/*
 * Specializes the country limit loader to the calculator state and action types and adds no logic.
 */
package app.effects

import countrylist.CountriesRepository
import app.error.ErrorHandler
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.TelveNiaState
import app.transfer2.TransferRepository

/**
 * The three dependencies are forwarded positionally to the base in the order they are declared
 * here.
 */
class CountriesViewModel(
    cardToCardRepository: TransferRepository,
    countriesRepository: CountriesRepository,
    appErrorHandler: ErrorHandler
) : CountryLimitLoader<TelveNiaState, CalcScreenAction>(
    cardToCardRepository,
    countriesRepository,
    appErrorHandler
)
