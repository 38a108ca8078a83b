// Stand-in (stubs/): the support-chat SDK (zendesk.*) is not served by the registry. The bodies of
// the app user's login and logout calls, which only the app's copy of their API (AppUserApi) names.
package zendesk.conversationkit.android.internal.rest.user.model

/** The body of a login call. */
class LoginRequestBody

/** The body of a logout call. */
class LogoutRequestBody
