/*
 * Holds one form answer as a label paired with its response text.
 */
package app.form

data class FieldResponse(val label: String, val response: String)
