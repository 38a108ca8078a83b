/*
 * Display size of a message item, which MessageItemMapper chooses from the DTO's size string.
 */
package app.activity

enum class MessageItemSize {
    COMPACT,
    LARGE
}
