/*
 * Flattens ReceiverPixStateInput into ReceiverPixStateInputParcelable and rebuilds it. Each
 * CountryInfo is split into four primitive fields, the pre-calculation goes through its own parcel
 * converters, and the promo-code data is written as two fields. toState then regroups them into
 * CountryInfo, PromoCodeData and ReceiverStateData.
 */
package app.presentation.receiver

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.ReceiverStateData
import app.receiver.state.ReceiverPixStateInput
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.ReceiverPixStateInputParcelable

object ReceiverPixStateInputParcelMapper {
    fun toParcelable(state: ReceiverPixStateInput): ReceiverPixStateInputParcelable {
        // Most values are read straight off the state, but the promo code comes through
        // state.receiverData.promoCodeData. A country with code, flag, name and iso2 is stored as
        // four countryFrom or countryTo fields, so a field added to CountryInfo is lost unless
        // both functions gain a matching parcel field.
        return ReceiverPixStateInputParcelable(
            preCalc = state.preCalc.toPrecalcParcelable(),
            countryFromCode = state.countryFrom.code,
            countryFromFlag = state.countryFrom.flag,
            countryFromName = state.countryFrom.name,
            countryFromIso = state.countryFrom.iso2,
            countryToCode = state.countryTo.code,
            countryToFlag = state.countryTo.flag,
            countryToName = state.countryTo.name,
            countryToIso = state.countryTo.iso2,
            methods = state.methods,
            hasValidPromoCode = state.receiverData.promoCodeData.hasValidPromoCode,
            promoCode = state.receiverData.promoCodeData.promoCode,
            isToPixVisible = state.isToPixVisible,
            accountType = state.accountType,
            identificationStatus = state.identificationStatus,
            isSenderActive = state.isSenderActive,
            isReceiverActive = state.isReceiverActive
        )
    }

    /**
     * Rebuilds ReceiverStateData from the flat fields; accountType and isToPixVisible sit outside it,
     * directly on ReceiverPixStateInput. For example, countryToIso is read back into
     * countryTo.iso2, not into countryFrom.
     */
    fun toState(parcelable: ReceiverPixStateInputParcelable): ReceiverPixStateInput {
        // The first, positional argument is the rebuilt ReceiverStateData. For example,
        // hasValidPromoCode true and promoCode "ABC" in the parcel come back as
        // PromoCodeData(hasValidPromoCode = true, promoCode = "ABC"), the same pair toParcelable
        // read through receiverData.
        return ReceiverPixStateInput(
            ReceiverStateData(
                preCalc = parcelable.preCalc.toPrecalc(),
                countryFrom = CountryInfo(
                    code = parcelable.countryFromCode,
                    flag = parcelable.countryFromFlag,
                    name = parcelable.countryFromName,
                    iso2 = parcelable.countryFromIso
                ),
                countryTo = CountryInfo(
                    code = parcelable.countryToCode,
                    flag = parcelable.countryToFlag,
                    name = parcelable.countryToName,
                    iso2 = parcelable.countryToIso
                ),
                methods = parcelable.methods,
                identificationStatus = parcelable.identificationStatus,
                isSenderActive = parcelable.isSenderActive,
                isReceiverActive = parcelable.isReceiverActive,
                promoCodeData = PromoCodeData(
                    hasValidPromoCode = parcelable.hasValidPromoCode,
                    promoCode = parcelable.promoCode
                )
            ),
            accountType = parcelable.accountType,
            isToPixVisible = parcelable.isToPixVisible
        )
    }
}
