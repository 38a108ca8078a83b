/*
 * Defines the closed set of actions the citizenship store can receive: back and forward
 * navigation, country list load results, country choices and button presses.
 */
package app.citizenship

import app.error.ErrorMessage
import app.mvi.Action
import app.payments3.Country

sealed class CitizenshipAction : Action {
    sealed class Navigation : CitizenshipAction() {
        object Back : Navigation()
        object Forward : Navigation()
    }

    data class OnCountriesLoaded(val countries: List<Country>) : CitizenshipAction()
    data class OnCountriesLoadedError(val error: ErrorMessage) : CitizenshipAction()
    data class OnCitizenshipSelected(val country: Country) : CitizenshipAction()
    data class OnResidenceSelected(val country: Country) : CitizenshipAction()
    object Cancel : CitizenshipAction()
    object Confirm : CitizenshipAction()
    object Submit : CitizenshipAction()
    object Dismiss : CitizenshipAction()
    /**
     * Continue also implements ErrorScreenAction, so this one object can be dispatched wherever an
     * error screen action is expected.
     */
    object Continue : CitizenshipAction(), app.error.ErrorScreenAction
    object Retry : CitizenshipAction()
}
