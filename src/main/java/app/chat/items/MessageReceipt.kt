/*
 * Immutable receipt shown with a message: text, icon and animate flag.
 */
package app.chat.items

data class MessageReceipt(val label: String, val icon: ReceiptIcon, val shouldAnimateReceipt: Boolean)
