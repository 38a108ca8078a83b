package app.conversation

import okhttp3.Credentials
import zendesk.conversationkit.android.model.User

/**
 * Generates Authorization headers based on Conversation Kit auth.
 */
fun User.authorizationHeader(): String {
    // Any auth kind other than the two handled cases yields an empty string, never null.
    return when (val auth = c()) {
        is zendesk.conversationkit.android.model.a_2.a_3 -> {
            "Bearer ${auth.a()}"
        }

        is zendesk.conversationkit.android.model.a_2.b_2 -> {
            Credentials.basic(
                i(),
                auth.a()
            )
        }

        else -> {
            ""
        }
    }
}
