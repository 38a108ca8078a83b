/*
 * Bubble width choice: normal, or spanning the full width.
 */
package app.chat.items

enum class MessageSize {
    NORMAL, FULL_WIDTH;
}
