/*
 * Names the messaging backend that a registration state belongs to; FIREBASE is the only constant.
 */
package messaging

enum class MessagingSystem {
    FIREBASE
}
