/*
 * Promo view state holding a non-null title and description.
 */
package app.promo2

import app.mvi.ViewState

data class EvriFenState(
  val promoTitle: String,
  val promoDescription: String
) : ViewState
