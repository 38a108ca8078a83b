/*
 * Copies the four forbidden-bank state fields one to one into the parcelable and back. A new field
 * must be added to both functions, or a round trip drops it.
 */
package app.forbidden.bank

import app.bank.forbidden.model.ForbiddenBankState
import com.zallavo.presentation.fragments.c2c.receiver.forbidden.ForbiddenBankStateParcelable

fun ForbiddenBankState.toParcelable() = ForbiddenBankStateParcelable(
    title = this.title,
    description = this.description,
    goToInstructionButton = this.goToInstructionButton,
    cancelButton = this.cancelButton
)

fun ForbiddenBankStateParcelable.fromParcelable() = ForbiddenBankState(
    title = title,
    description = description,
    goToInstructionButton = goToInstructionButton,
    cancelButton = cancelButton
)
