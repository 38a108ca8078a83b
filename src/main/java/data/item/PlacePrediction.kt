/*
 * Place prediction with an id, styled text and subtitle, and an untyped token.
 */
package data.item

import android.text.SpannableString

data class PlacePrediction(
    val id: String,
    val text: SpannableString,
    val subtitle: SpannableString,
    val token: Any
)
