/*
 * Converts the promo code state and its input variant to parcelable classes and back, handing
 * button and input field conversion to widget helpers. Each direction maps the variants one to
 * one, so the two sides must stay symmetric for a saved state to come back as the same variant
 * with the same text.
 */
package com.zallavo.presentation.fragments.c2c.promocode

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toOptionalParcelable
import com.zallavo.ui.widget.toOptionalState
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import messaging.promocode.ui.PromoCodeInput
import messaging.promocode.ui.PromoCodeState

internal fun PromoCodeInput.toInputStateParcelable(): PromoCodeInputStateParcelable {
    // With no else branch, this when must cover every PromoCodeInput variant, so a new variant
    // needs a branch here and in toInputState.
    return when (this) {
        is PromoCodeInput.Input -> {
            PromoCodeInputStateParcelable.Input(input.toStateParcelable())
        }
        is PromoCodeInput.Remove -> {
            PromoCodeInputStateParcelable.Remove(text = text)
        }
        is PromoCodeInput.Success -> {
            PromoCodeInputStateParcelable.Success(
                text = text
            )
        }
    }
}

internal fun PromoCodeState.toStateParcelable(): PromoCodeStateParcelable {
    // The secondary action is optional, so it goes through the optional helper and not
    // toStateParcelable.
    return PromoCodeStateParcelable(
        title = title,
        input = input.toInputStateParcelable(),
        action = action.toStateParcelable(),
        secondaryAction = secondaryAction.toOptionalParcelable()
    )
}


internal fun PromoCodeInputStateParcelable.toInputState(): PromoCodeInput {
    return when (this) {
        is PromoCodeInputStateParcelable.Input -> {
            PromoCodeInput.Input(input.fromStateParcelable())
        }
        is PromoCodeInputStateParcelable.Remove -> {
            PromoCodeInput.Remove(text = text)
        }
        is PromoCodeInputStateParcelable.Success -> {
            PromoCodeInput.Success(
                text = text
            )
        }
    }
}

/**
 * Inverse of toStateParcelable: it rebuilds the input variant and both buttons from their saved
 * forms.
 */
internal fun PromoCodeStateParcelable.toState(): PromoCodeState {
    return PromoCodeState(
        title = title,
        input = input.toInputState(),
        action = action.toState(),
        secondaryAction = secondaryAction.toOptionalState()
    )
}
