/*
 * Memberless marker interface shared by EmptyMessaging and MessagingRepository.
 */
package messaging2

interface MessagingContract
