package app.flags

import com.google.firebase.crashlytics.internal.common.i_2
import io.reactivex.Single

internal class DefaultFlagSource : BooleanSource {

    private fun readFlag(): Boolean {
        return i_2.x()
    }

    /**
     * fromCallable defers readFlag until subscription and runs it again on each subscription. A
     * thrown exception becomes an error signal.
     */
    override fun fetchFlag(): Single<Boolean> {
        return Single.fromCallable(::readFlag)
    }
}
