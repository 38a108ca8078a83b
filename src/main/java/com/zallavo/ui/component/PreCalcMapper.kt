/*
 * Converts the pre-calculation screen state to and from its parcelable form and selects one
 * receive method. Each nested part goes through the matching widget or component mapper, plain
 * flags and texts are copied as they are, and toState reads every field that toStateParcelable
 * writes. Selection returns a new state and leaves the old one unchanged.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable as fromSelectCountryStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toSelectCountryStateParcelable
import com.zallavo.ui.widget.toStateParcelable as toMoneyInputStateParcelable
import com.zallavo.ui.widget.toState as toMoneyInputState
import com.zallavo.ui.widget.toStateParcelable as toMessageViewStateParcelable
import com.zallavo.ui.widget.toState as toMessageViewState
import com.zallavo.ui.widget.toOptionalParcelable as toButtonOptionalParcelable
import com.zallavo.ui.widget.toOptionalState as toButtonOptionalState
import com.zallavo.ui.widget.toParcelable as toMessageWithButtonParcelable
import com.zallavo.ui.widget.fromParcelable as fromMessageWithButtonParcelable

fun PreCalcComponent.State.withSelectedAdvantage(id: Int): PreCalcComponent.State = selectAdvantage(id)

// Marks the receive method at position [id] as selected and all others as not selected.
private fun PreCalcComponent.State.selectAdvantage(id: Int): PreCalcComponent.State {
  // copy keeps every other field. With three methods and id 1 the flags become false, true, false;
  // an id outside 0 until size, such as -1, leaves all of them false.
  return copy(
    receiveMethods = receiveMethods.mapIndexed { index, advantage ->
      advantage.copy(selected = index == id)
    },
  )
}

/**
 * Several aliases name the same imported widget function, and Kotlin chooses the overload by each
 * receiver's type. message is nullable and stays null through ?., while messageWithButton is
 * always converted.
 */
internal fun PreCalcComponent.State.toStateParcelable(): PreCalcComponent.StateParcelable =
  PreCalcComponent.StateParcelable(
    from = from.toSelectCountryStateParcelable(),
    fromAmount = fromAmount.toMoneyInputStateParcelable(),
    to = to.toSelectCountryStateParcelable(),
    toAmount = toAmount.toMoneyInputStateParcelable(),
    advantages = advantages.toStateParcelable(),
    action = action.toButtonOptionalParcelable(),
    ghostAction = ghostAction.toButtonOptionalParcelable(),
    senderError = senderError,
    receiverError = receiverError,
    methodsTitle = methodsTitle,
    receiveMethods = receiveMethods.map { it.toStateParcelable() },
    hasPromoCode = hasPromoCode,
    isPromoCodeError = isPromoCodeError,
    message = message?.toMessageViewStateParcelable(),
    messageWithButton = messageWithButton.toMessageWithButtonParcelable(),
    isUnderCalculationViewsVisible = isUnderCalculationViewsVisible,
  )

/**
 * Receive methods come back in the same order, so an index used with withSelectedAdvantage still
 * points at the same method after restore.
 */
internal fun PreCalcComponent.StateParcelable.toState(): PreCalcComponent.State =
  PreCalcComponent.State(
    from = from.fromSelectCountryStateParcelable(),
    fromAmount = fromAmount.toMoneyInputState(),
    to = to.fromSelectCountryStateParcelable(),
    toAmount = toAmount.toMoneyInputState(),
    advantages = advantages.toState(),
    action = action.toButtonOptionalState(),
    ghostAction = ghostAction.toButtonOptionalState(),
    senderError = senderError,
    receiverError = receiverError,
    methodsTitle = methodsTitle,
    receiveMethods = receiveMethods.map { it.toState() },
    hasPromoCode = hasPromoCode,
    isPromoCodeError = isPromoCodeError,
    message = message?.toMessageViewState(),
    messageWithButton = messageWithButton.fromMessageWithButtonParcelable(),
    isUnderCalculationViewsVisible = isUnderCalculationViewsVisible,
  )
