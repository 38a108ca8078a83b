package notes

import json.JsonName

/** The new text of a note. */
data class NoteValueRequest(
    @JsonName("value") val value: String,
)
