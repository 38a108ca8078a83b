// Stand-in (stubs/): the support-chat SDK's account info is not served by the registry. The app
// only passes it on, so it carries no members.
package zendesk

/** What the chat SDK reports about the signed-in user's support account. */
class ZendeskInfo
