/*
 * Converts ChangePreCalcState to its parcelable form and back. Countries, direction, flags, promo
 * code and account type are copied unchanged, while nested values go through their own helpers.
 * Only a successful pre-calculation survives the round trip: toParcelable writes null for any
 * other TransferResult, and toPurpose turns that null into TransferResult.NotInit.
 */
package precalc.change

import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.payment5.TransferResult
import com.zallavo.presentation.fragments.c2c.precalc.change.ChangePreCalcStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import payment.changeprecalc.ChangePreCalcState

fun ChangePreCalcState.toParcelable(): ChangePreCalcStateParcelable {
    return ChangePreCalcStateParcelable(
        initPreCalc = this.initPreCalc.toPrecalcParcelable(),
        fromCountry = this.fromCountry,
        toCountry = this.toCountry,
        identificationStatus = this.identificationStatus,
        preCalc = if (this.preCalc is TransferResult.Success) this.preCalc.toPrecalcParcelable() else null,
        direction = this.direction,
        fromAmount = this.fromAmount.toStateParcelable(),
        toAmount = this.toAmount.toStateParcelable(),
        proceedButton = this.proceedButton.toStateParcelable(),
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        promoCode = this.promoCode,
        toAccountType = this.toAccountType,
    )
}

fun ChangePreCalcStateParcelable.toPurpose(): ChangePreCalcState {
    return ChangePreCalcState(
        initPreCalc = this.initPreCalc.toPrecalc(),
        fromCountry = this.fromCountry,
        toCountry = this.toCountry,
        identificationStatus = this.identificationStatus,
        preCalc = this.preCalc?.toPrecalc() ?: TransferResult.NotInit,
        direction = this.direction,
        fromAmount = this.fromAmount.fromStateParcelable(),
        toAmount = this.toAmount.fromStateParcelable(),
        proceedButton = this.proceedButton.toState(),
        isSenderActive = this.isSenderActive,
        isReceiverActive = this.isReceiverActive,
        promoCode = this.promoCode,
        toAccountType = this.toAccountType
    )
}
