/*
 * Converts SetAddressState to SetAddressStateParcelable and back, field by field. Both directions
 * pass twelve constructor arguments in the same order. Each field uses a conversion extension from
 * the core bundle, UI component, widget or personal-info packages.
 */
package setaddress2

import app.address.SetAddressState
import app.core.bundle.toCountryParcelable
import app.core.bundle.toLatLon
import app.core.bundle.toLatLonParcelable
import com.zallavo.presentation.fragments.setaddress.SetAddressStateParcelable
import com.zallavo.presentation.fragments.setpersonalinfo.toDomainEntryFlow
import com.zallavo.presentation.fragments.setpersonalinfo.toEntryFlow
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * Arguments are positional, so their order must match the SetAddressStateParcelable constructor.
 * Location is null-checked, so a missing location stays null instead of being converted.
 */
internal fun SetAddressState.toStateParcelable() =
    SetAddressStateParcelable(
        entryFlow.toEntryFlow(),
        address.toCountryParcelable(),
        location?.let { it.toLatLonParcelable() },
        header.toParcelable(),
        country.toStateParcelable(),
        postCode.toStateParcelable(),
        city.toStateParcelable(),
        streetName.toStateParcelable(),
        isStreetNameNotApplicable.toStateParcelable(),
        streetNumber.toStateParcelable(),
        flatNumber.toStateParcelable(),
        proceedButton.toStateParcelable()
    )

internal fun SetAddressStateParcelable.toState() =
    SetAddressState(
        entryFlow.toDomainEntryFlow(),
        address.toCountry(),
        location?.let { it.toLatLon() },
        header.fromParcelable(),
        country.toState(),
        postCode.fromStateParcelable(),
        city.fromStateParcelable(),
        streetName.fromStateParcelable(),
        isStreetNameNotApplicable.toState(),
        streetNumber.fromStateParcelable(),
        flatNumber.fromStateParcelable(),
        proceedButton.toState()
    )
