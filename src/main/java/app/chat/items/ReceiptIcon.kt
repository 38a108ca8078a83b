/*
 * Icon choices for a message receipt, including none and failure.
 */
package app.chat.items

enum class ReceiptIcon {
    NO_ICON, TAIL_SENDING, TAIL_SENT, FAILED
}
