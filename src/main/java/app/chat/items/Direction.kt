/*
 * Two-value enum for a chat message's direction, inbound or outbound.
 */
package app.chat.items

enum class Direction {
    INBOUND, OUTBOUND;
}
