package app.analytics2

/**
 * Defines all possible category of analytics events
 */
enum class EventName(val event: String) {
    /**
     * The string, not the constant name, is sent as "category".
     */
    ZALLAVO_SEND("zallavo_send"),
    WALLET("wallet")
}
