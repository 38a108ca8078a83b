/*
 * Picker state pairing the PhoneCountry list with the list component's own UI state.
 */
package phone.country

import app.feature.phoneinput.PhoneCountry
import com.zallavo.ui.component.PhoneCodesListComponent
import app.mvi.ViewState

data class TorreFenState(
    val countries: List<PhoneCountry>,
    val list: PhoneCodesListComponent.State
) : ViewState
