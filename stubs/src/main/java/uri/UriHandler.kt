// Stand-in (stubs/): the support-chat SDK's link handler is not served by the registry. Only what the
// app's copy of its conversation rendering names: the type and its default.
package uri

/** Opens the links that a conversation's messages hold. */
interface UriHandler

/** The handler a conversation rendering keeps until another is set. */
object DefaultUriHandler : UriHandler
