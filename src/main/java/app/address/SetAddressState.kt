/*
 * Holds the immutable state of the address form: the chosen country, optional coordinates, the
 * entry flow, and one widget state per control from header to proceed button.
 */
package app.address

import app.payments3.Country
import app.payments3.LatLon
import app.personalinfo.PersonalInfoState
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.ButtonSpinner
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import app.mvi.ViewState

/**
 * Updates are made with copy, producing a new state; location is the only nullable field, so
 * coordinates may be absent.
 */
data class SetAddressState(
    val entryFlow: PersonalInfoState.EntryFlow,
    val address: Country,
    val location: LatLon?,
    val header: Header.HeaderState,
    val country: ButtonSpinner.State,
    val postCode: InputField.State,
    val city: InputField.State,
    val streetName: InputField.State,
    val isStreetNameNotApplicable: CheckBox.CheckBoxState,
    val streetNumber: InputField.State,
    val flatNumber: InputField.State,
    val proceedButton: Button.State
) : ViewState
