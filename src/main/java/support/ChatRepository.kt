package support

import io.reactivex.Completable
import io.reactivex.Single
import zendesk.ZendeskInfo

/**
 * The support chat's data: the user's chat account info, and the user's status sent to the chat.
 */
interface ChatRepository {
    fun observeInfo(): Single<ZendeskInfo>

    fun sendMessage(): Completable
}
