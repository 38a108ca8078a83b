/*
 * Holds the colors and field responses that FormView draws; by default all colors are zero and
 * there are no fields.
 */
package app.form

public data class FormResponseState(
    public val textColor: Int = 0,
    public val backgroundColor: Int = 0,
    public val borderColor: Int = 0,
    public val fieldResponses: List<FieldResponse> = emptyList(),
)
