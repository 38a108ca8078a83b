/*
 * Stores one "hidden" flag per alert class as a boolean in RxSharedPreferences, defaulting to
 * false. hideAlert and reset wrap plain preference writes in Completables, so nothing is written
 * until the Completable is subscribed. observeAlertHidden exposes the stored flag as a stream.
 * preferenceKey is the one mapping from alert class to key, used by both the write and the read
 * paths, while resetAlerts lists the same six keys separately.
 */
package alerts

import app.model2.Priority
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable
import kotlin.reflect.KClass

class AlertVisibilityStore(private val rxSharedPreferences: RxSharedPreferences) : AlertVisibility {

    override fun hideAlert(alertClass: KClass<out Priority>): Completable {
        // fromAction defers the write, so calling hideAlert without subscribing leaves the flag
        // unchanged.
        return Completable.fromAction {
            markAlertHidden(alertClass)
        }
    }

    override fun observeAlertHidden(alertClass: KClass<out Priority>): Observable<Boolean> {
        // An unknown class makes preferenceKey throw here, at call time, before any Observable
        // exists; in hideAlert the same failure instead arrives as onError.
        return rxSharedPreferences.getBoolean(
                preferenceKey(alertClass),
                false
        ).asObservable()
    }

    override fun reset(): Completable {
        return Completable.fromAction {
            resetAlerts()
        }
    }

    private fun markAlertHidden(alertClass: KClass<out Priority>) {
        rxSharedPreferences.getBoolean(
                preferenceKey(alertClass),
                false
        ).set(true)
    }


    /**
     * Clears every key by name, not through preferenceKey, so a key added to preferenceKey must
     * also be added here or reset will leave it set.
     */
    private fun resetAlerts() {
        rxSharedPreferences.getBoolean(
                KEY_CONFIRM_MAIL_ALERT,
                false
        ).set(false)
        rxSharedPreferences.getBoolean(
                KEY_ISSUE_CSC_ALERT,
                false
        ).set(false)
        rxSharedPreferences.getBoolean(
                KEY_ISSUE_CARD_ALERT,
                false
        ).set(false)
        rxSharedPreferences.getBoolean(
                KEY_DISCOVER_CARDS_ALERT,
                false
        ).set(false)
        rxSharedPreferences.getBoolean(
                KEY_VERIFICATION_ALERT,
                false
        ).set(false)
        rxSharedPreferences.getBoolean(
                KEY_ISSUE_PLASTIC_HOST_CARD_ALERT,
                false
        ).set(false)
    }

    /**
     * Any Priority subclass not listed reaches error() and throws IllegalStateException.
     */
    private fun preferenceKey(alertClass: KClass<out Priority>) = when (alertClass) {
        Priority.Priority4::class -> KEY_CONFIRM_MAIL_ALERT
        Priority.Priority5::class -> KEY_ISSUE_CSC_ALERT
        Priority.Priority0::class -> KEY_ISSUE_CARD_ALERT
        Priority.Priority2::class -> KEY_DISCOVER_CARDS_ALERT
        Priority.Priority3::class -> KEY_VERIFICATION_ALERT
        Priority.Priority1::class -> KEY_ISSUE_PLASTIC_HOST_CARD_ALERT
        else -> error("Unexpected alert class")
    }

    private companion object {

        const val KEY_CONFIRM_MAIL_ALERT = "is_confirm_mail_alert_hidden"
        const val KEY_ISSUE_CSC_ALERT = "is_issue_csc_card_alert_hidden"
        const val KEY_ISSUE_CARD_ALERT = "is_issue_card_alert_hidden"
        const val KEY_DISCOVER_CARDS_ALERT = "is_discover_cards_alert_hidden"
        const val KEY_VERIFICATION_ALERT = "is_verification_alert_hidden"
        const val KEY_ISSUE_PLASTIC_HOST_CARD_ALERT = "is_issue_plastic_host_card_alert_hidden"
    }
}
