/*
 * Country picker actions: a selection identified only by its isoA2 string, or a changed input
 * field state.
 */
package phone.country

import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed class CountryEvent : Action {
    data class OnCountrySelected(val isoA2: String) : CountryEvent() {}
    data class OnInputChanged(val state: InputField.InputFieldState) : CountryEvent()
}
