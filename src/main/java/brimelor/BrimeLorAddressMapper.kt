/*
 * Converts the address screen state to its parcelable form and back, carrying the cardId value
 * across in each direction.
 */
package brimelor

import valrefen.mvi.ValreFenState as BrimeLorAddressState
import com.zallavo.presentation.fragments.cardplasticacceptaddress.BrimeLorAddressStateParcelable

fun BrimeLorAddressStateParcelable.toState(): BrimeLorAddressState {
    return BrimeLorAddressState(cardId = this.cardId)
}

fun BrimeLorAddressState.toParcelable(): BrimeLorAddressStateParcelable {
    return BrimeLorAddressStateParcelable(cardId = this.cardId)
}
