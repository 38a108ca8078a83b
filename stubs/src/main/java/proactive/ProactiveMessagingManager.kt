// Stand-in (stubs/): the support-chat SDK's proactive-messaging manager is not served by the
// registry. Only what the app's copy of its messaging repository names: the type.
package proactive

/** Shows the chat's proactive messages. */
class ProactiveMessagingManager
