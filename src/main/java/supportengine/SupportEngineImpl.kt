package supportengine

import io.reactivex.Completable

/** Holds the user's status last sent to the support chat; reset forgets it on logout. */
class SupportEngineImpl : SupportEngine {

    @Volatile
    var status: String? = null
        private set

    override fun sendMessage(status: String): Completable =
        Completable.fromAction { this.status = status }

    override fun reset(): Completable =
        Completable.fromAction { status = null }
}
