/*
 * showReview is true for ratings 1 through 3 inclusive, so 3 gives true while 0 or 4 give false.
 */
package ratereview.ui

private val ratingRange = 1..3

fun RateUsState.showReview(): Boolean {
    return rating in ratingRange.first..ratingRange.last
}
