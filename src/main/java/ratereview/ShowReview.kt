package ratereview

import ratereview.ui.RateUsState

/**
 * A rating of 1 to 3 asks for a written review; a higher rating goes on to the store's review flow
 * (as the submit effects send only ratings above 3 there), and no rating yet shows the description.
 */
fun RateUsState.shouldShowReview(): Boolean = rating in 1..3
