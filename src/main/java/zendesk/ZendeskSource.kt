package zendesk

import io.reactivex.Single

/**
 * The support chat account of the signed-in user, and the status to send to the chat.
 */
interface ZendeskSource {
    fun fetchInfo(): Single<ZendeskInfo>

    fun fetchStatus(): Single<String>
}
