package supportengine

import io.reactivex.Completable

/**
 * The support engine's side of the chat: the user's status goes to it, and it forgets the user
 * on logout.
 */
interface SupportEngine {
    fun sendMessage(status: String): Completable

    fun reset(): Completable
}
