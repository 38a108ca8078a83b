/*
 * Maps a possibly-null intent action and data pair to an optional string, delivered through a
 * Single.
 */
package app.wallet.intent

import io.reactivex.Single
import option.Option

interface IntentResolver {

    fun resolveIntent(
        systemIntentActionString: String?,
        systemIntentDataString: String?,
    ): Single<Option<String>>
}
