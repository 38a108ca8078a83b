/*
 * Builds the MVI store for the country screen, with CountryReducer producing each new
 * CountryOfResidenceState from an action. The four middlewares are the list loader, the
 * CountryListEventsProcessor object, the residence check and analytics. They share the store's
 * state, action, event and effect types and are passed together as one set.
 */
package app.country2

import app.citizenship.CitizenshipAction
import app.citizenship.CitizenshipEffect
import app.citizenship.CountryOfResidenceState
import app.mvi.MviStore
import schedulers.SchedulersProvider
import app.signup3.AmplitudeEventsProcessor
import app.signup3.CountryListEventsProcessor
import app.signup3.CountryListProcessor
import app.signup3.SignUpCountryProcessor

class CountryStore(
    schedulersProvider: SchedulersProvider,
    initialState: CountryOfResidenceState,
    loadCountriesMiddleware: CountryListProcessor,
    residenceCheckMiddleware: SignUpCountryProcessor,
    analyticsMiddleware: AmplitudeEventsProcessor
) : MviStore<CountryOfResidenceState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>(
    schedulersProvider,
    CountryReducer,
    setOf(loadCountriesMiddleware, CountryListEventsProcessor as app.mvi.Middleware<CountryOfResidenceState, CitizenshipAction, app.mvi.Event, CitizenshipEffect>, residenceCheckMiddleware, analyticsMiddleware),
    initialState
)
