/*
 * Holds the preferred rating, review text and save flag.
 */
package ratereview.ui

data class RateUsStateOld(
    val preferredRating: Int,
    override val text: String = "",
    val saveInProgress: Boolean = false
) : RateUsState {
    /**
     * Exposes preferredRating under the name the RateUsState contract expects.
     */
    override val rating: Int
        get() = preferredRating
}
