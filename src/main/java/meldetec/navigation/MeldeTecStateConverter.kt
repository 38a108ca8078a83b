/*
 * Converts MeldeTecState to and from MeldeTecStateParcelable, the Parcelable form of the state.
 * The two functions mirror each other field by field. Each country is flattened into code, flag,
 * name and iso2 fields and rebuilt as CountryInfo. Promo data is split into two fields. The nested
 * header, details, input and error states pass through their own extension converters. A field
 * must be handled in both directions to survive a round trip.
 */
package meldetec.navigation

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.MeldeTecState
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.gcash.MeldeTecStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toState as toGcashInputState

/**
 * MeldeTecModule's MeldeTecStateMapper sends both directions here, so this object has no state of
 * its own.
 */
object MeldeTecStateConverter {

    /**
     * Countries, preCalc and status flags are read through MeldeTecState's own properties, but the
     * promo code is read through receiverData.promoCodeData. For example, a destination
     * CountryInfo becomes countryToCode, countryToFlag, countryToName and countryToIso.
     */
    fun toParcelable(state: MeldeTecState): MeldeTecStateParcelable =
        MeldeTecStateParcelable(
            preCalc = state.preCalc.toPrecalcParcelable(),
            countryFromCode = state.countyFrom.code,
            countryFromFlag = state.countyFrom.flag,
            countryFromName = state.countyFrom.name,
            countryFromIso = state.countyFrom.iso2,
            countryToCode = state.countyTo.code,
            countryToFlag = state.countyTo.flag,
            countryToName = state.countyTo.name,
            countryToIso = state.countyTo.iso2,
            methods = state.methods,
            hasValidPromoCode = state.receiverData.promoCodeData.hasValidPromoCode,
            promoCode = state.receiverData.promoCodeData.promoCode,
            isToGcashVisible = state.isToGcashVisible,
            identificationStatus = state.identificationStatus,
            isSenderActive = state.isSenderActive,
            isReceiverActive = state.isReceiverActive,
            header = state.header.toParcelable(),
            details = state.details.toStateParcelable(),
            input = state.input.toStateParcelable(),
            fullScreenError = state.fullScreenError.toStateParcelable()
        )

    /**
     * Everything except isToGcashVisible and the four UI sub-states is rebuilt inside one
     * ReceiverStateData. toGcashInputState is an import alias of the same toState name, and the
     * receiver type of each call picks the overload.
     */
    fun fromParcelable(parcelable: MeldeTecStateParcelable): MeldeTecState =
        MeldeTecState(
            receiverData = ReceiverStateData(
                preCalc = parcelable.preCalc.toPrecalc(),
                countryFrom = CountryInfo(
                    code = parcelable.countryFromCode,
                    flag = parcelable.countryFromFlag,
                    name = parcelable.countryFromName,
                    iso2 = parcelable.countryFromIso,
                ),
                countryTo = CountryInfo(
                    code = parcelable.countryToCode,
                    flag = parcelable.countryToFlag,
                    name = parcelable.countryToName,
                    iso2 = parcelable.countryToIso,
                ),
                methods = parcelable.methods,
                promoCodeData = PromoCodeData(hasValidPromoCode = parcelable.hasValidPromoCode, promoCode = parcelable.promoCode),
                identificationStatus = parcelable.identificationStatus,
                isSenderActive = parcelable.isSenderActive,
                isReceiverActive = parcelable.isReceiverActive,
            ),
            isToGcashVisible = parcelable.isToGcashVisible,
            header = parcelable.header.fromParcelable(),
            details = parcelable.details.toState(),
            input = parcelable.input.toGcashInputState(),
            fullScreenError = parcelable.fullScreenError.toErrorState()
        )
}
