package app.conversation.rendering

import app.form.FieldResponse
import zendesk.conversationkit.android.model.Field

/**
 * Only the first selected option is summarised; none yields an empty string.
 */
fun Field.toFieldSummary() = when (this) {
    is Field.Email -> FieldResponse(b(), g())
    is Field.Text -> FieldResponse(b(), i())
    is Field.Select -> FieldResponse(b(), h().firstOrNull()?.a() ?: "")
}
