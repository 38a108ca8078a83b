/*
 * Three-state progress of a chat load-more row: loading, failed, none.
 */
package app.chat.items

enum class LoadState {
    LOADING, FAILED, NONE
}
