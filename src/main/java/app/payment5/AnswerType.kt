/*
 * Three answer kinds, used as the type of a PredefinedAnswerItem.
 */
package app.payment5

enum class AnswerType {
    SELECT,
    MANUAL,
    UNKNOWN
}
