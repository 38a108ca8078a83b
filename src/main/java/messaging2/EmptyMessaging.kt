/*
 * Singleton implementation of MessagingContract with no members of its own.
 */
package messaging2

object EmptyMessaging : MessagingContract
