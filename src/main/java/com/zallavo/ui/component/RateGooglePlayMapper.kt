/*
 * Converts the rate prompt state to and from its parcelable form. The Rate variant carries its
 * text and passes its button state through the button widget mappers.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toStateParcelable as toButtonStateParcelable
import com.zallavo.ui.widget.toState as toButtonState

internal fun RateGooglePlayComponent.StateParcelable.toState(): RateGooglePlayComponent.State =
  when (this) {
    // The parcelable Empty stands for the Hidden state; the names differ, but each maps only to
    // the other.
    RateGooglePlayComponent.StateParcelable.Empty ->
      RateGooglePlayComponent.State.Hidden
    is RateGooglePlayComponent.StateParcelable.Rate ->
      RateGooglePlayComponent.State.Rate(
        text = text,
        action = action.toButtonState(),
      )
  }

internal fun RateGooglePlayComponent.State.toStateParcelable(): RateGooglePlayComponent.StateParcelable =
  when (this) {
    RateGooglePlayComponent.State.Hidden ->
      RateGooglePlayComponent.StateParcelable.Empty
    is RateGooglePlayComponent.State.Rate ->
      RateGooglePlayComponent.StateParcelable.Rate(
        text = text,
        action = action.toButtonStateParcelable(),
      )
  }
