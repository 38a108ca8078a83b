package supportengine

import callback.ZendeskConfig
import io.reactivex.Completable

/**
 * The app's side of the support-chat SDK: what is sent to it is the chat token (ZendeskSource.fetchStatus),
 * which signs the user in to the chat; reset signs the user out on logout.
 */
class SupportEngineImpl : SupportEngine {

    override fun sendMessage(status: String): Completable =
        Completable.fromAction { ZendeskConfig.instance.loginUser(status) }

    override fun reset(): Completable =
        Completable.fromAction { ZendeskConfig.instance.logoutUser() }
}
