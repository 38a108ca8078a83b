/*
 * Converts the card PIN-change state to and from its parcelable form, copying cardId, maskedPan
 * and paymentSystem across unchanged.
 */
package app.cardpin.di

import com.zallavo.presentation.fragments.cardpin.CardChangePinCodeStateParcelable
import app.cardpin.state.CardChangePinCodeState

fun CardChangePinCodeState.toStateParcelable() = CardChangePinCodeStateParcelable(cardId, maskedPan, paymentSystem)

fun CardChangePinCodeStateParcelable.toDomainState() = CardChangePinCodeState(cardId, maskedPan, paymentSystem)
