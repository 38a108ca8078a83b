package app.screen

import io.reactivex.Completable

/** Reports that the user's account was found blocked. */
interface Analytics {
    fun trackUserBlockError(): Completable
}
