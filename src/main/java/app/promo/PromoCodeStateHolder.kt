/*
 * Keeps the latest promo code state in a serialized BehaviorRelay, so new observers receive the
 * last value and setState may be called from any thread. Reading and clearing the stored code are
 * delegated to PromoCodeStorage and subscribed on the io scheduler.
 */
package app.promo

import app.promo.storage.PromoCodeStorage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import app.promo.KeyStore2
import app.promo.KeyStore2.PromoCodeStateValue
import com.jakewharton.rxrelay2.Relay
import com.jakewharton.rxrelay2.BehaviorRelay
import schedulers.SchedulersProvider

class PromoCodeStateHolder(
    private val schedulersProvider: SchedulersProvider,
    private val promoCodeStorage: PromoCodeStorage
) : KeyStore2 {

    private val stateSubject: Relay<PromoCodeStateValue> = BehaviorRelay.create<PromoCodeStateValue>().toSerialized()

    /**
     * hide exposes only an Observable, so callers cannot push states except through setState.
     */
    override fun observeState(): Observable<PromoCodeStateValue> = stateSubject.hide()

    override fun clearPromoCode(): Completable =
        promoCodeStorage.clear().subscribeOn(schedulersProvider.io())

    override fun setState(state: PromoCodeStateValue) {
        stateSubject.accept(state)
    }

    override fun getPromoCode(): Maybe<String> = promoCodeStorage.get().subscribeOn(schedulersProvider.io())
}
