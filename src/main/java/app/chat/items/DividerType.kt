/*
 * Kinds of chat divider row: new-messages marker or timestamp.
 */
package app.chat.items

enum class DividerType {
    NewMessagesDivider, TimeStampDivider
}
