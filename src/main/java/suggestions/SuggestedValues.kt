package suggestions

import app.payments3.Currency2

/** The three amounts offered as quick choices for [currency]. */
data class SuggestedValues(
    val currency: Currency2,
    val start: String,
    val center: String,
    val end: String
)
