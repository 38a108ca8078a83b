/*
 * Converts the older sender IBAN state to SenderIbanStateParcelableOld and back, flattening the
 * source and destination CountryInfo into four fields each.
 */
package app.presentation.send

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.payment.input.InputIbanState
import app.payment.input.SenderIbanStateOld
import app.transfer3.CountryInfo
import com.zallavo.presentation.fragments.c2c.sender.SenderIbanStateParcelableOld

object SenderIbanOldMapping {

    /**
     * Arguments are positional: the from-country fields, then the to-country fields, each as code,
     * flag, name, iso2, then the validity flag and the SEPA banks.
     */
    fun toOldParcelable(state: SenderIbanStateOld) =
        SenderIbanStateParcelableOld(
            state.preCalc.toPrecalcParcelable(),
            state.countryFrom.code,
            state.countryFrom.flag,
            state.countryFrom.name,
            state.countryFrom.iso2,
            state.countryTo.code,
            state.countryTo.flag,
            state.countryTo.name,
            state.countryTo.iso2,
            state.isOldValid,
            state.sepaBanks
        )

    /**
     * Restores the two countries from the same four-field groups. The banks list and SEPA
     * visibility go into a new InputIbanState.
     */
    fun fromOldParcelable(parcelable: SenderIbanStateParcelableOld) =
        SenderIbanStateOld(
            parcelable.preCalc.toPrecalc(),
            CountryInfo(
                parcelable.countryFromCode,
                parcelable.countryFromFlag,
                parcelable.countryFromName,
                parcelable.countryFromIso
            ),
            CountryInfo(
                parcelable.countryToCode,
                parcelable.countryToFlag,
                parcelable.countryToName,
                parcelable.countryToIso
            ),
            InputIbanState(
                banks = parcelable.banks,
                isSepaInVisible = parcelable.isSepaInVisible
            )
        )

}
