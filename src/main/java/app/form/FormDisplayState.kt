package app.form

/**
 * How far one form (keyed by its id in the conversation's map) has been shown: the index of the
 * last field displayed and the value entered in each displayed field, by field index.
 */
data class FormDisplayState(
    val index: Int = 0,
    val mapOfDisplayedFields: Map<Int, String> = emptyMap(),
)
