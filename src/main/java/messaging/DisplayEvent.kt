package messaging

import app.messages.domain.DisplayCategory
import app.messages.domain.ShowMode
import launch.AccessScope

/**
 * A message from the backend shown to the user: its id and code, its text, what kind of message it
 * is, how often it may be shown, to whom, in which locale, and for restricted messages the
 * countries of the transfer it concerns.
 */
data class DisplayEvent(
    val messageId: String,
    val code: String,
    val content: String,
    val category: DisplayCategory,
    val showMode: ShowMode,
    val accessScope: AccessScope,
    val locale: String,
    val fromCountry: String? = null,
    val toCountry: String? = null,
)
