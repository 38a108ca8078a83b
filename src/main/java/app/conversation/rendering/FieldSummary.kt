/*
 * Turns a form field into a label and value pair; a select with nothing chosen yields an empty
 * value.
 */
package app.conversation.rendering

import app.form.FieldResponse
import zendesk.conversationkit.android.model.Field

fun Field.toFieldSummary() = when (this) {
    is Field.Email -> FieldResponse(label, email)
    is Field.Text -> FieldResponse(label, text)
    is Field.Select -> FieldResponse(label, select.firstOrNull()?.label ?: "")
}
