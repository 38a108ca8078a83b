/*
 * Sealed action set whose only member is the rate-click action.
 */
package app.review3

import app.mvi.Action

sealed class ReviewEvent : Action {

	data object OnRateClicked : ReviewEvent()
}
