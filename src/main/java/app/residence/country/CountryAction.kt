/*
 * Declares every action the country list can handle: a load request, a load result that either
 * succeeds with countries or fails with an error, edits to the search input, picking a country by
 * code, and dismissal. Nesting the two load groups under their own sealed parents lets a reducer
 * switch over either group on its own.
 */
package app.residence.country

import app.error.ErrorMessage
import app.payments3.Country
import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed class CountryAction : Action {

    sealed class CountryLoadAction : CountryAction() {

        object CountryLoadRequest : CountryLoadAction()

    }

    sealed class CountryLoadResult : CountryAction() {

        data class Success(val countries: List<Country>) : CountryLoadResult() {

            override fun toString(): String {
                return "Success(countries=$countries)"
            }

        }

        data class Failed(val error: ErrorMessage) : CountryLoadResult() {

            override fun toString(): String {
                return "Failed(error=$error)"
            }

        }

    }

    data class OnInputChanged(val state: InputField.State) : CountryAction() {

        override fun toString(): String {
            return "OnInputChanged(state=$state)"
        }

    }

    /**
     * Identifies the pick only by its isoA2 string, unlike
     * CountrySelectionAction.OnCountrySelected, which carries a whole Country.
     */
    data class OnCountrySelected(val isoA2: String) : CountryAction() {

        override fun toString(): String {
            return "OnCountrySelected(isoA2=$isoA2)"
        }

    }

    /**
     * Being an object, every dismissal is the same instance and compares equal.
     */
    object Dismissed : CountryAction()

}
