/*
 * Enumerates three focus states; nothing here orders them or assigns behaviour.
 */
package app.receiver.state

enum class FocusMode {
    NOTHING,
    BLUR,
    FOCUS
}
