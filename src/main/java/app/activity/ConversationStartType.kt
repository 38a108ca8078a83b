/*
 * Internal enum with two constants, NEW and REPEAT, visible only within this module.
 */
package app.activity

internal enum class ConversationStartType {
    NEW,
    REPEAT,
}
