/*
 * Converts the PayMaya receiver screen state to and from its parcelable form, so the state can be
 * saved and later restored. toParcelable flattens the nested country and promo code objects into
 * separate scalar fields, and toState rebuilds a ReceiverStateData from those same fields. The
 * header, details, input and full-screen error parts go through their own component converters.
 * The two functions must be changed together: a field added in one direction but not read in the
 * other is lost on restore.
 */
package presentation.receiver.paymaya

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.receiver.state.ReceiverPayMayaState
import app.receiver.state.ReceiverStateData
import app.transfer3.CountryInfo
import app.transfer3.PromoCodeData
import com.zallavo.presentation.fragments.c2c.receiver.paymaya.ReceiverPayMayaStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toErrorState
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.component.toState
import com.zallavo.ui.component.toStateParcelable

/**
 * Each CountryInfo is split into four fields per side (code, flag, name, iso2), and PromoCodeData
 * into two. Pre-calc, countries and methods are read through the state's own properties, while the
 * promo code is read from receiverData directly.
 */
fun ReceiverPayMayaState.toParcelable(): ReceiverPayMayaStateParcelable = ReceiverPayMayaStateParcelable(
    preCalc = this.preCalc.toPrecalcParcelable(),
    countryFromCode = this.countyFrom.code,
    countryFromFlag = this.countyFrom.flag,
    countryFromName = this.countyFrom.name,
    countryFromIso = this.countyFrom.iso2,
    countryToCode = this.countyTo.code,
    countryToFlag = this.countyTo.flag,
    countryToName = this.countyTo.name,
    countryToIso = this.countyTo.iso2,
    methods = this.methods,
    hasValidPromoCode = this.receiverData.promoCodeData.hasValidPromoCode,
    promoCode = this.receiverData.promoCodeData.promoCode,
    isToPayMayaVisible = this.isToPayMayaVisible,
    identificationStatus = this.identificationStatus,
    isSenderActive = this.isSenderActive,
    isReceiverActive = this.isReceiverActive,
    header = this.header.toParcelable(),
    details = this.details.toStateParcelable(),
    input = this.input.toStateParcelable(),
    fullScreenError = this.fullScreenError.toStateParcelable()
)

/**
 * Reassembles the flat fields into a ReceiverStateData that groups pre-calc, both countries,
 * methods, promo code, identification status and both active flags. Visibility, header, details,
 * input and error stay at the top level of ReceiverPayMayaState, and the error is rebuilt with
 * toErrorState rather than toState.
 */
fun ReceiverPayMayaStateParcelable.toState(): ReceiverPayMayaState = ReceiverPayMayaState(
    receiverData = ReceiverStateData(
        preCalc = this.preCalc.toPrecalc(),
        countryFrom = CountryInfo(
            code = this.countryFromCode,
            flag = this.countryFromFlag,
            name = this.countryFromName,
            iso2 = this.countryFromIso
        ),
        countryTo = CountryInfo(
            code = this.countryToCode,
            flag = this.countryToFlag,
            name = this.countryToName,
            iso2 = this.countryToIso
        ),
        methods = this.methods,
        promoCodeData = PromoCodeData(
            hasValidPromoCode = this.hasValidPromoCode,
            promoCode = this.promoCode
        ),
        identificationStatus = this.identificationStatus,
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive
    ),
    isToPayMayaVisible = this.isToPayMayaVisible,
    header = this.header.fromParcelable(),
    details = this.details.toState(),
    input = this.input.toState(),
    fullScreenError = this.fullScreenError.toErrorState()
)
