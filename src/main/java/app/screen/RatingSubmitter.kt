/*
 * Declares submitRating, taking an integer rating and text, returning nothing.
 */
package app.screen

interface RatingSubmitter {
    fun submitRating(preferredRating: Int, text: String)
}
