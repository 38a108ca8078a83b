/*
 * Where a bubble sits in a run of grouped messages, or standalone.
 */
package app.chat.items

enum class MessagePosition {
    STANDALONE, GROUP_TOP, GROUP_MIDDLE, GROUP_BOTTOM;
}
