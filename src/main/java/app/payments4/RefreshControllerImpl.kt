/*
 * Forwards each refresh request through a relay that keeps no history, so only subscribers present
 * at that moment receive it.
 */
package app.payments4

import app.payments3.RateType
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class RefreshControllerImpl : RefreshController {

    private val subject = PublishRelay.create<RateType>()
        .toSerialized()

    override val refreshType: Observable<RateType>
        get() = subject.hide()

    override fun refresh(type: RateType) {
        subject.accept(type)
    }
}
