/*
 * Builds an Authorization header value from the user's authentication type, picking either the
 * Bearer or the Basic scheme.
 */
package app.conversation

import okhttp3.Credentials
import zendesk.conversationkit.android.model.User

/**
 * Generates Authorization headers based on Conversation Kit auth.
 */
fun User.authorizationHeader(): String {
    // Any other authentication type falls through to an empty string.
    return when (val auth = authenticationType) {
        is zendesk.conversationkit.android.model.AuthenticationType.Jwt -> {
            "Bearer ${auth.token}"
        }

        is zendesk.conversationkit.android.model.AuthenticationType.SessionToken -> {
            // OkHttp encodes the user id as the username and the session token as the password.
            Credentials.basic(
                id,
                auth.token
            )
        }

        else -> {
            ""
        }
    }
}
