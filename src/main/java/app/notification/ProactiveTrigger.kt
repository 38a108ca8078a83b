/*
 * Enumerates two proactive triggers: conversation opened and replied to.
 */
package app.notification

enum class ProactiveTrigger {

  CONVERSATION_OPENED, REPLIED_TO
}
