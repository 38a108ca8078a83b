package domain.alerts

import app.model2.Priority
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.reflect.KClass

/** The alerts shown above the accounts (app.wallet3.WalletAlertsRepository): each alert with whether the user has products, and hiding one. */
interface WalletAlertsSource {
    fun hideAlert(alertType: KClass<out Priority>): Completable
    fun observeAlerts(): Observable<Pair<List<Priority>, Boolean>>
}
