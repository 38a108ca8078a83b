/*
 * Bubble outline for grouping, with the same four values as MessagePosition.
 */
package app.chat.items

enum class MessageShape {
    STANDALONE, GROUP_TOP, GROUP_MIDDLE, GROUP_BOTTOM;
}
