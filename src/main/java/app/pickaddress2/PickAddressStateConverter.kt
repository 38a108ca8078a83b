/*
 * Maps the pick-address map state field by field to its parcelable form and back, so a state can
 * be saved and restored. The nested v1 state goes through the legacy converter, and the other
 * widgets use their own component converters. A field added to the state must be added to both
 * functions, or it is lost on restore.
 */
package app.pickaddress2

import com.zallavo.presentation.fragments.pickaddress.PickAddressMapParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.widget.toParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import app.pickaddress.PickAddressMapState

internal fun PickAddressMapState.toParcelable(): PickAddressMapParcelable {
    return PickAddressMapParcelable(
            stateV1 = stateV1.toLegacyParcelable(),
            mapPin = mapPin.toStateParcelable(),
            addressInfo = addressInfo.toParcelable(),
            proceedButton = proceedButton.toStateParcelable(),
            fullScreenError = fullScreenError.toStateParcelable()
    )
}

internal fun PickAddressMapParcelable.toState(): PickAddressMapState {
    return PickAddressMapState(
            stateV1 = stateV1.fromLegacyParcelable(),
            mapPin = mapPin.fromStateParcelable(),
            addressInfo = addressInfo.toState(),
            proceedButton = proceedButton.toState(),
            fullScreenError = fullScreenError.toErrorState()
    )
}
