/*
 * Turns each CitizenshipAction into a new CountryOfResidenceState by copying the previous state
 * rather than changing it. reduce picks a private extension helper by action type, and each helper
 * adjusts the selected countries, the full-screen error, and the loading and enabled flags of the
 * two spinners and the proceed button. Whenever a helper sets the proceed button's enabled flag,
 * it enables it only when both a residence and a citizenship country are known after the action is
 * applied. Actions with nothing to change return the same state instance.
 */
package app.country2

import app.citizenship.CitizenshipAction
import app.citizenship.CountryOfResidenceState
import app.error.toUiState
import app.mvi.Reducer
import com.zallavo.ui.component.ErrorComponent

object CountryReducer : Reducer<CountryOfResidenceState, CitizenshipAction> {

    /**
     * Handles a failed country load. It clears loading on all three controls, re-enables both
     * spinners and keeps any existing selections. The action's error is converted with toUiState
     * and shown as the full-screen error.
     */
    private fun CountryOfResidenceState.reduceOptionsLoaded(action: CitizenshipAction.OnCountriesLoadedError): CountryOfResidenceState {
        return copy(
            residenceSpinner = residenceSpinner.copy(button = residenceSpinner.button.copy(loading = false, enabled = true)),
            citizenshipSpinner = citizenshipSpinner.copy(button = citizenshipSpinner.button.copy(loading = false, enabled = true)),
            proceedButton = proceedButton.copy(
                // Enable the continue button only when both countries are selected
                loading = false,
                enabled = selectedResidenceCountry != null && selectedCitizenshipCountry != null
            ),
            fullScreenError = action.error.toUiState()
        )
    }

    /**
     * Preselects the first country as residence. With an empty list the selection becomes null,
     * the spinner keeps its previous title and is marked unselected. The proceed button reads
     * the residence country preselected by this action.
     */
    private fun CountryOfResidenceState.reduceCountriesLoaded(action: CitizenshipAction.OnCountriesLoaded): CountryOfResidenceState {
        val countries = action.countries
        // Example: countries [A, B] with no citizenship stored yet give residence A and a spinner
        // titled A that is marked selected. The proceed button stays disabled until a citizenship
        // is chosen, and any full-screen error is cleared.
        val selectedResidenceCountry = action.countries.firstOrNull()
        return copy(
            countries = countries,
            selectedResidenceCountry = selectedResidenceCountry,
            residenceSpinner = residenceSpinner.copy(
                button = residenceSpinner.button.copy(
                    title = action.countries.firstOrNull()?.name ?: residenceSpinner.button.title,
                    loading = false,
                    enabled = true,
                ),
                isSelected = action.countries.firstOrNull() != null
            ),
            citizenshipSpinner = citizenshipSpinner.copy(
                button = citizenshipSpinner.button.copy(
                    loading = false,
                    enabled = true
                )
            ),
            proceedButton = proceedButton.copy(
                // Enable the continue button only when both countries are selected
                loading = false,
                enabled = selectedResidenceCountry != null && selectedCitizenshipCountry != null
            ),
            fullScreenError = ErrorComponent.ErrorState.NoErrorState
        )
    }

    /**
     * Puts all three controls into loading without touching their enabled flags, the selections or
     * the full-screen error. A shown error therefore stays until a load result replaces or clears
     * it.
     */
    private fun CountryOfResidenceState.reduceLoading(): CountryOfResidenceState {
        return copy(
            residenceSpinner = residenceSpinner.copy(button = residenceSpinner.button.copy(loading = true)),
            citizenshipSpinner = citizenshipSpinner.copy(button = citizenshipSpinner.button.copy(loading = true)),
            proceedButton = proceedButton.copy(loading = true)
        )
    }

    /**
     * Stores the chosen citizenship and shows its name on the citizenship spinner. Example: if
     * residence A was preselected, choosing C enables proceed. If residence is still null, proceed
     * stays disabled.
     */
    private fun CountryOfResidenceState.reduceResidenceChecked(action: CitizenshipAction.OnCitizenshipSelected): CountryOfResidenceState {
        return copy(
            selectedCitizenshipCountry = action.country,
            citizenshipSpinner = citizenshipSpinner.copy(
                button = citizenshipSpinner.button.copy(
                    title = action.country.name,
                    loading = false,
                    enabled = true
                ),
                isSelected = true
            ),
            proceedButton = proceedButton.copy(
                // Disable the Go button if no residence country is selected
                loading = false,
                enabled = selectedResidenceCountry != null
            )
        )
    }

    /**
     * Works like the citizenship case, but for residence. The proceed button's enabled flag
     * depends only on whether a citizenship country was already stored.
     */
    private fun CountryOfResidenceState.reduceCountrySelected(action: CitizenshipAction.OnResidenceSelected): CountryOfResidenceState {
        return copy(
            selectedResidenceCountry = action.country,
            residenceSpinner = residenceSpinner.copy(
                button = residenceSpinner.button.copy(
                    title = action.country.name,
                    loading = false,
                    enabled = true
                ),
                isSelected = true
            ),
            proceedButton = proceedButton.copy(
                // Disable the Go button if no citizenship country is selected
                loading = false,
                enabled = selectedCitizenshipCountry != null
            )
        )
    }

    /**
     * Only clears the loading flags. Enabled flags, selections and any full-screen error stay as
     * they were.
     */
    private fun CountryOfResidenceState.reduceReset(): CountryOfResidenceState {
        return copy(
            residenceSpinner = residenceSpinner.copy(button = residenceSpinner.button.copy(loading = false)),
            citizenshipSpinner = citizenshipSpinner.copy(button = citizenshipSpinner.button.copy(loading = false)),
            proceedButton = proceedButton.copy(loading = false)
        )
    }

    override fun reduce(action: CitizenshipAction, state: CountryOfResidenceState): CountryOfResidenceState {
        return when (action) {
            // Retry and Dismiss both only switch the controls to loading. The reducer itself
            // starts no work.
            CitizenshipAction.Retry -> state.reduceLoading()
            CitizenshipAction.Dismiss -> state.reduceLoading()
            is CitizenshipAction.OnCountriesLoadedError -> state.reduceOptionsLoaded(action)
            is CitizenshipAction.OnCountriesLoaded -> state.reduceCountriesLoaded(action)
            is CitizenshipAction.OnResidenceSelected -> state.reduceCountrySelected(action)
            is CitizenshipAction.OnCitizenshipSelected -> state.reduceResidenceChecked(action)
            CitizenshipAction.Confirm -> state.reduceReset()
            // These actions return the same state instance unchanged. Because the when has no else
            // branch, a new action type will not compile until it is listed here.
            CitizenshipAction.Continue,
            CitizenshipAction.Submit,
            CitizenshipAction.Cancel,
            is CitizenshipAction.Navigation -> state
        }
    }
}
