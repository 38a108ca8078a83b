/*
 * Declares the actions the address form can dispatch: a chosen location, a dismissal, and changes
 * to each text field or to the not-applicable checkbox.
 */
package app.address

import app.payments3.LatLon
import com.zallavo.ui.widget.CheckBox
import com.zallavo.ui.widget.InputField
import app.mvi.Action

sealed interface AddressAction : Action {

    data class OnLocation(
        val location: LatLon
    ) : AddressAction

    object Dismiss : AddressAction

    /**
     * Field-change actions carry the widget's whole InputField.State, not just its text.
     */
    data class OnPostCodeChanged(
        val state: InputField.State
    ) : AddressAction

    data class OnStreetName(
        val state: InputField.State
    ) : AddressAction

    data class OnStreetNumber(
        val state: InputField.State
    ) : AddressAction

    data class OnFlatNumber(
        val state: InputField.State
    ) : AddressAction

    data class OnCity(
        val state: InputField.State
    ) : AddressAction

    data class OnIsStreetNameNotApplicable(
        val state: CheckBox.CheckBoxState
    ) : AddressAction


}
