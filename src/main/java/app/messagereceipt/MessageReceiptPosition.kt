package app.messagereceipt

/**
 * Where a message receipt is shown: not at all, or under an inbound message that failed.
 */
enum class MessageReceiptPosition {
    NONE,
    INBOUND_FAILED,
}
