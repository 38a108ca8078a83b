/*
 * Turns a system intent's action and data strings into an optional value. The data string is
 * returned only when both strings are non-null, and NoneOption is returned otherwise.
 * resolveIntent runs this check inside a Single when it is subscribed to.
 */
package app.wallet.intent

import io.reactivex.Single
import option.NoneOption
import option.Option
import option.toOption

class DefaultIntentResolver : IntentResolver {

    private fun resolveIntentType(
        systemIntentActionString: String?,
        systemIntentDataString: String?,
    ): Option<String> {

        // Only whether the action is present matters, and its text is never compared.
        return if (systemIntentActionString == null) {
            NoneOption
        } else if (systemIntentDataString == null) {
            NoneOption
        } else {
            systemIntentDataString.toOption()
        }
    }

    override fun resolveIntent(
        systemIntentActionString: String?,
        systemIntentDataString: String?,
    ): Single<Option<String>> = Single.fromCallable {
        resolveIntentType(systemIntentActionString, systemIntentDataString)
    }
}
