/*
 * Backs BooleanSource with the Crashlytics rooted-device check from CommonUtils.
 */
package app.flags

import com.google.firebase.crashlytics.internal.common.CommonUtils
import io.reactivex.Single

internal class DefaultFlagSource : BooleanSource {

    private fun readFlag(): Boolean {
        return CommonUtils.isRooted()
    }

    override fun fetchFlag(): Single<Boolean> {
        // fromCallable defers the check until subscription and repeats it for each new subscriber.
        return Single.fromCallable(::readFlag)
    }
}
