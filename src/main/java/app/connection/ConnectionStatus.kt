package app.connection

/**
 * The chat's link to its server: none, the network only, or the realtime channel as well.
 */
enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTED,
    CONNECTED_REALTIME,
}
