/*
 * Converts the older sender card state to SenderCardStateParcelableOld and back. The parcelable
 * stores the sender country as four flat fields, and fromOldParcelable rebuilds the CountryInfo
 * from them in the order code, flag, name, iso. The selected card, save-card visibility and names
 * go into a new InputCardState.
 */
package app.presentation.send

import app.core.bundle.toExternalCard
import app.core.bundle.toExternalCardParcelable
import app.core.bundle.toPrecalc
import app.core.bundle.toPrecalcParcelable
import app.payment.input.InputCardState
import app.payment.input.SenderCardStateOld
import app.transfer3.CountryInfo
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibility
import com.zallavo.presentation.fragments.c2c.receiver.toExternalCardVisibilityParcelable
import com.zallavo.presentation.fragments.c2c.sender.SenderCardStateParcelableOld

object SenderCardOldMapping {

    /**
     * Arguments are positional, so they must stay in the parcelable's field order; a null selected
     * card stays null.
     */
    fun toOldParcelable(state: SenderCardStateOld): SenderCardStateParcelableOld =
        SenderCardStateParcelableOld(
            state.preCalc.toPrecalcParcelable(),
            state.saveCard.toExternalCardVisibilityParcelable(),
            state.countyFrom.code,
            state.countyFrom.flag,
            state.countyFrom.name,
            state.countyFrom.iso2,
            state.inputCard.selectedCard?.toExternalCardParcelable(),
            state.firstName,
            state.lastName
        )

    /**
     * Only the stored card fields are set on inputCard; any other InputCardState fields take that
     * type's defaults.
     */
    fun fromOldParcelable(parcelable: SenderCardStateParcelableOld) = SenderCardStateOld(
        preCalc = parcelable.preCalc.toPrecalc(),
        countyFrom = CountryInfo(
            parcelable.countyFromCode,
            parcelable.countyFromFlag,
            parcelable.countyFromName,
            parcelable.countyFromIso
        ),
        inputCard = InputCardState(
            selectedCard = parcelable.selectedCard?.toExternalCard(),
            saveCard = parcelable.saveCard.toExternalCardVisibility(),
            firstName = parcelable.firstName,
            lastName = parcelable.lastName
        )
    )


}
