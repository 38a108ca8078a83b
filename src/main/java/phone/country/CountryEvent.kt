package phone.country

import com.zallavo.ui.widget.InputField
import app.mvi.Action as Action2

sealed class CountryEvent : Action2 {
    /**
     * Holds only the isoA2 string, while CountryAction.CountrySelected carries a full
     * PhoneCountry.
     */
    data class OnCountrySelected(val isoA2: String) : CountryEvent() {}
    data class OnInputChanged(val state: InputField.InputFieldState) : CountryEvent()
}
