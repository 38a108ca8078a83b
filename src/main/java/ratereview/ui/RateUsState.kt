/*
 * Read view of the rating and review text, shared by both state classes.
 */
package ratereview.ui

import app.mvi.ViewState

interface RateUsState : ViewState {
    val rating: Int
    val text: String
}
