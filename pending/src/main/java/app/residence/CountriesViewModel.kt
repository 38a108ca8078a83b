package app.residence

import countries.CountriesStore
import mvi.BasePresenter

/**
 * All behaviour comes from CountriesStore; this class adds nothing of its own.
 */
class CountriesViewModel(
    store: CountriesStore,
) : BasePresenter<residence.CountriesState, CountriesEvent, CountriesOutcome, NavigationCommand>(
    useCaseProcessor = store,
)
