/*
 * Actions from the country screen: picking a country by its two-letter code, or editing the input.
 */
package residence

import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed class CountryAction: Action{
    data class OnCountrySelected(
        val isoA2: String,
    ): CountryAction()

    data class OnInputChanged(
        val state: InputField.State,
    ): CountryAction()
}
